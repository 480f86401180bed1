package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.miletix.filesgo.R;
import com.miletix.filesgo.db.image.ImageRecycle;
import com.miletix.filesgo.db.image.ImageRecycleManager;
import com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity;
import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.duplicateclean.DuplicateCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageRecycleActivity;
import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;
import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.talleren.lib.preview.PreviewView;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The file cleaners on files that the test placed on the external storage: each lists them and
 * its delete (or restore) changes the disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanerTest {
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 1, "1", false, "", 0, 0);
        root = Environment.getExternalStorageDirectory();
    }

    private File place(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The group the home scan hands on, made by the scan's own grouping. */
    private ActionTracker.FileGroup group(int type, File... files) {
        ActionTracker.FileGroup group = new ActionTracker.FileGroup();
        group.type = type;
        for (File file : files) {
            FileListItem item = new FileListItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.size = file.length();
            item.modifiedTime = file.lastModified();
            group.add(item);
        }
        ActionTracker.getInstance().track(group);
        return group;
    }

    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static RecyclerView list(Activity activity) {
        return find((ViewGroup) activity.getWindow().getDecorView(), RecyclerView.class);
    }

    private static <V> V find(ViewGroup parent, Class<V> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child) && child.isShown()) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                V found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The groups of one home scan of the storage, by type. */
    private static Map<Integer, ActionTracker.FileGroup> scan() throws Exception {
        final Map<Integer, ActionTracker.FileGroup> groups = new HashMap<>();
        final boolean[] done = new boolean[1];
        ActionTracker.getInstance().addScanListener(new ActionTracker.ScanListener() {
            @Override
            public void onGroup(ActionTracker.FileGroup group) {
                groups.put(group.type, group);
            }

            @Override
            public void onScanFinished() {
                done[0] = true;
            }
        });
        ActionTracker.getInstance().startScan();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return groups;
    }

    private static void confirmDelete(Activity activity) {
        activity.findViewById(R.id.clean_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCleanerListsTheScannedVideosAndDeletesThem() throws Exception {
        final File a = place("Movies/a.mp4", 2000);
        final File b = place("Movies/b.mp4", 3000);
        final ActionTracker.FileGroup[] videos = new ActionTracker.FileGroup[1];
        ActionTracker.getInstance().addScanListener(new ActionTracker.ScanListener() {
            @Override
            public void onGroup(ActionTracker.FileGroup group) {
                if (group.type == 1008) {
                    videos[0] = group;
                }
            }
        });
        ActionTracker.getInstance().startScan();
        ActionTracker.getInstance().track(await(new Callable<ActionTracker.FileGroup>() {
            @Override
            public ActionTracker.FileGroup call() {
                return videos[0];
            }
        }));

        VideoCleanerActivity activity = Robolectric.buildActivity(VideoCleanerActivity.class).setup().get();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        confirmDelete(activity);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void imagesGoToTheRecycleBinAndComeBackFromIt() throws Exception {
        File photo = place("DCIM/Camera/p1.jpg", 4000);
        File second = place("DCIM/Camera/p2.jpg", 3000);
        group(1014, photo, second);
        ImageCleanerActivity cleaner = Robolectric.buildActivity(ImageCleanerActivity.class).setup().get();
        list(cleaner).findViewById(R.id.item_group_check).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cleaner.findViewById(R.id.clean_btn).isEnabled();
            }
        });
        confirmDelete(cleaner);
        assertFalse(photo.exists());
        assertEquals(2, PhotoManager.getInstance().getRecycleItems(0L).size());

        final ImageRecycleActivity bin = Robolectric.buildActivity(ImageRecycleActivity.class).setup().get();
        RecyclerView binList = await(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                RecyclerView view = list(bin);
                return view != null && view.getAdapter().getItemCount() == 3 ? view : null;
            }
        });
        binList.findViewById(R.id.item_layout_image_root).performClick();
        Intent open = shadowOf(bin).getNextStartedActivity();
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.preview_btn).performClick();
        assertTrue(photo.exists() != second.exists());
        assertEquals(1, PhotoManager.getInstance().getRecycleItems(0L).size());
        // The bin lists only the photo still in it, under its header.
        assertEquals(2, binList.getAdapter().getItemCount());
    }

    @Test
    public void largeFilesSelectByTypeAndDeleteOnlyThose() throws Exception {
        File video = place("big/movie.mp4", 5000);
        File song = place("big/song.mp3", 6000);
        group(1006, video, song);
        LargeFileActivity activity = Robolectric.buildActivity(LargeFileActivity.class).setup().get();
        View typeSwitch = list(activity).findViewById(R.id.item_group_type);
        typeSwitch.performClick();
        typeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDelete(activity);
        assertFalse(video.exists());
        assertTrue(song.exists());
    }

    /** The download cleaner on one folder of 1000 bytes and one of 2500, every file checked. */
    private DownLoadCleanerActivity twoFolders() throws Exception {
        group(1010, place("Download/a/one.bin", 1000), place("Download/b/two.bin", 2500));
        return Robolectric.buildActivity(DownLoadCleanerActivity.class).setup().get();
    }

    @Test
    public void cleanerTabsShowTheFolderNames() throws Exception {
        TabLayout tabs = twoFolders().findViewById(R.id.tabs);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), names);
    }

    @Test
    public void deleteButtonFollowsThePageShown() throws Exception {
        final DownLoadCleanerActivity activity = twoFolders();
        ViewPager pager = activity.findViewById(R.id.pager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.item_group_check).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.clean_btn).isEnabled();
            }
        });
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
    }

    @Test
    public void lowImageTipIsStoredOnceSeen() throws Exception {
        group(1011, place("Pictures/tiny.png", 300));
        LowImageActivity activity = Robolectric.buildActivity(LowImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_hint).getVisibility());
        activity.findViewById(R.id.tip_action).performClick();
        assertTrue(PrefHelper.getBoolean(app, "low_image_tips", false));
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void audioDocumentAndDownloadCleanersDeleteTheCheckedFiles() throws Exception {
        File[] files = {place("Music/song.mp3", 1000), place("Documents/notes.pdf", 1100), place("Download/setup.bin", 1200)};
        int[] types = {1009, 1015, 1010};
        Class<?>[] screens = {AudioCleanerActivity.class, DocCleanerActivity.class, DownLoadCleanerActivity.class};
        Map<Integer, ActionTracker.FileGroup> groups = scan();
        for (int i = 0; i < screens.length; i++) {
            ActionTracker.getInstance().track(groups.get(types[i]));
            final Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(2, list(activity).getAdapter().getItemCount());
            list(activity).findViewById(R.id.item_group_check).performClick();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.clean_btn).isEnabled();
                }
            });
            confirmDelete(activity);
            assertFalse(files[i].exists());
        }
    }

    @Test
    public void duplicateCleanerListsEachContentWithItsKeptCopyAndDeletesTheOthers() throws Exception {
        File first = place("Download/a.dat", 1500);
        File copy = place("Documents/a.dat", 1500);
        File other = new File(root, "Music/b.dat");
        other.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(new byte[1499]);
            out.write(7);
        }
        scan();
        ActionTracker.getInstance().resetScan();
        ActionTracker.getInstance().track(ActionTracker.getInstance().getLastGroup());
        DuplicateCleanerActivity activity = Robolectric.buildActivity(DuplicateCleanerActivity.class).setup().get();
        // one group: its header, the kept copy (1) and the other copy (2)
        RecyclerView rows = list(activity);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("2 duplicate files", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.count)).getText().toString());
        assertEquals("1", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.number)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(org.belrera.ui.R.id.tip).getVisibility());
        // Auto-select leaves the kept copy unchecked, and the header unselects the others.
        android.widget.TextView select = rows.getChildAt(0).findViewById(R.id.select);
        assertEquals(activity.getString(R.string.string_unselect), select.getText().toString());
        select.performClick();
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
        select.performClick();
        confirmDelete(activity);
        assertTrue(first.exists() != copy.exists());
        assertTrue(other.exists());
        // The header counts what is left under it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1 duplicate files", ((android.widget.TextView) list(activity).getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void deletingTheKeptDuplicateLeavesTheCardTheOtherCopysSize() throws Exception {
        place("Download/k.dat", 1500);
        place("Documents/k.dat", 1500);
        scan();
        ActionTracker.getInstance().resetScan();
        ActionTracker.FileGroup group = ActionTracker.getInstance().getLastGroup();
        ActionTracker.getInstance().track(group);
        for (FileItem file : group.files) {
            if (file.duplicateIndex == 1) {
                assertTrue(new File(file.path).delete());
            }
        }
        ActionTracker.getInstance().removeDeleted();
        assertEquals(1500, group.size);
        assertEquals(1500, group.totalSize);
    }

    @Test
    public void duplicatePdfsListWithTheirPlaceholderAndDelete() throws Exception {
        File first = place("Documents/report.pdf", 1200);
        File copy = place("Download/report.pdf", 1200);
        scan();
        ActionTracker.getInstance().resetScan();
        ActionTracker.getInstance().track(ActionTracker.getInstance().getLastGroup());
        DuplicateCleanerActivity activity = Robolectric.buildActivity(DuplicateCleanerActivity.class).setup().get();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        confirmDelete(activity);
        assertTrue(first.exists() != copy.exists());
    }

    @Test
    public void previewListsTheEntriesOfAnArchive() throws Exception {
        File zip = new File(root, "Download/pack.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("one.txt"));
            out.write(1);
            out.putNextEntry(new ZipEntry("two.txt"));
            out.write(2);
        }
        FileItem item = new FileItem();
        item.name = zip.getName();
        item.path = zip.getAbsolutePath();
        item.size = zip.length();
        FilePreviewActivity.previewFiles.clear();
        FilePreviewActivity.previewFiles.add(item);
        Intent open = new Intent(app, FilePreviewActivity.class).putExtra("child_position", 0);
        FragmentActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, open).setup().get();
        PreviewView view = activity.findViewById(R.id.zip_item_pv);
        assertEquals(2, view.getChildCount());
    }

    @Test
    public void recycleBinQueryKeepsToItsTimeLimit() {
        // Times after now, past any photo that another test left in the bin.
        long now = System.currentTimeMillis();
        ImageRecycle old = new ImageRecycle();
        old.uuid = "old";
        old.createTime = now + 1000L;
        ImageRecycle recent = new ImageRecycle();
        recent.uuid = "recent";
        recent.createTime = now + 5000L;
        ImageRecycleManager.getInstance().insert(old, recent);
        assertEquals(1, ImageRecycleManager.getInstance().queryExpired(now + 2000L).size());
        assertEquals("recent", ImageRecycleManager.getInstance().queryExpired(now + 2000L).get(0).uuid);
        ImageRecycleManager.getInstance().delete(old, recent);
    }
}
