package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miletix.filesgo.R;
import com.kot.applock.activity.AppLockPasswordActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.news.HotNewsActivity;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;
import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The home tab: the storage scan, its cards, and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
public class HomeTabTest {
    private Application app;
    private File root;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        com.dranetix.av.lib.helper.AppContext.init(app);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        root = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private void write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    private void image(String path, int side) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Shows the home tab in a plain host and lets it scan until the junk card replaced the
     * scanning card.
     */
    private FragmentActivity showHome(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CleanerHomeFragment.newInstance()).commitNow();
        for (int i = 0; i < 200 && cardView(activity, 1) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    private RecyclerView cards(FragmentActivity activity) {
        return activity.findViewById(R.id.rlv);
    }

    /**
     * The bound card of that type, laid out as the list shows it.
     */
    private View cardView(FragmentActivity activity, int type) {
        RecyclerView list = cards(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
                adapter.bindViewHolder(holder, i);
                idle();
                return holder.itemView;
            }
        }
        return null;
    }

    private String sizeOf(View card) {
        return ((TextView) card.findViewById(R.id.item_main_size)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filesOnStorageShowInTheirCards() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        install("com.facebook.katana");
        install("com.whatsapp");
        write("WhatsApp/Media/voice.opus", 2 * 1024);
        write("Movies/trip.mp4", 3 * 1024);
        write("Music/song.mp3", 5 * 1024);
        write("Documents/notes.pdf", 7 * 1024);
        write("Download/setup.zip", 9 * 1024);
        write("Facebook/post.dat", 11 * 1024);
        write("Android/data/com.some.app/cache/c.bin", 13 * 1024);
        image("DCIM/Camera/photo.png", 1200);
        image("Pictures/small.png", 100);

        FragmentActivity activity = showHome(new Intent());

        assertEquals("3.0 KB", sizeOf(cardView(activity, 11)));
        assertEquals("5.0 KB", sizeOf(cardView(activity, 13)));
        assertEquals("7.0 KB", sizeOf(cardView(activity, 16)));
        assertEquals("9.0 KB", sizeOf(cardView(activity, 14)));
        assertEquals("11.0 KB", sizeOf(cardView(activity, 9)));
        assertNotNull(cardView(activity, 12));
        assertNotNull(cardView(activity, 19));
        View junk = cardView(activity, 1);
        assertEquals("13.0 KB", ((TextView) junk.findViewById(R.id.cache_list_size)).getText().toString());
        RecyclerView grid = cardView(activity, 11).findViewById(R.id.item_main_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid = cardView(activity, 8).findViewById(R.id.item_main_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid = cardView(activity, 9).findViewById(R.id.item_main_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNotNull(cardView(activity, 3));
        assertNotNull(cardView(activity, 5));
        assertEquals("2.3 MB/3.9 MB", ((TextView) activity.findViewById(R.id.storage_size)).getText().toString());
    }

    @Test
    public void emptyStorageShowsEmptyCards() throws Exception {
        FragmentActivity activity = showHome(new Intent());

        View junk = cardView(activity, 1);
        assertEquals(View.VISIBLE, junk.findViewById(R.id.finish_root).getVisibility());
        for (int type = 6; type <= 20; type++) {
            assertEquals(null, cardView(activity, type));
        }
    }

    @Test
    public void cardTapOpensItsScreen() throws Exception {
        write("Movies/trip.mp4", 3 * 1024);
        write("Download/setup.zip", 9 * 1024);
        image("Pictures/small.png", 100);
        // Without usage access the unused-apps card shows its guide.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        FragmentActivity activity = showHome(new Intent());
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(1, RubbishCleanScanActivity.class);
        screens.put(3, AntiVirusFastScanActivity.class);
        screens.put(5, NotificationBoostActivity.class);
        screens.put(11, VideoCleanerActivity.class);
        screens.put(14, DownLoadCleanerActivity.class);
        screens.put(19, LowImageActivity.class);
        screens.put(10, AppManagerActivity.class);

        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            View card = cardView(activity, screen.getKey());
            card.findViewById(R.id.item_notify_clean).performClick();
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("card " + screen.getKey(), started);
            assertEquals("card " + screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }
    }

    /**
     * The next screen the activity started, after the tap's handler ran.
     */
    private Intent started(FragmentActivity activity) throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appLockApkAndNewsCardsOpenTheirScreensThroughTheHomeChain() throws Exception {
        FragmentActivity activity = showHome(new Intent());
        final CleanerHomeFragment home = (CleanerHomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        MainBaseViewHolder.OnItemClickListener toChain = new MainBaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(CardItem data) {
                home.listener.onItemClick((CleanItem) data);
            }
        };
        RecyclerView list = cards(activity);
        MainViewHolderFactory factory = new MainViewHolderFactory();
        assertEquals(SystemCacheCardViewHolder.class, factory.createViewHolder(app, list, 20).getClass());
        assertEquals(AdCardViewHolder.class, factory.createViewHolder(app, list, 22).getClass());

        FileListItem appLock = new FileListItem();
        appLock.fileList.add(new ListItemData("Maps", "com.example.maps", "com.example.maps", true, false));
        appLock.listener = toChain;
        ProtectCardViewHolder protect = (ProtectCardViewHolder) factory.createViewHolder(app, list, 7);
        protect.bind((CleanItem) appLock);
        assertEquals("1 apps to protect", ((TextView) protect.itemView.findViewById(R.id.item_main_size)).getText().toString());
        protect.itemView.findViewById(R.id.item_notify_clean).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(), started(activity).getComponent().getClassName());

        write("Download/game.apk", 5 * 1024);
        ActionTracker.FileGroup apks = new ActionTracker.FileGroup();
        com.scanengine.clean.files.ui.listitem.FileListItem apk = new com.scanengine.clean.files.ui.listitem.FileListItem();
        apk.path = new File(root, "Download/game.apk").getPath();
        apk.name = "game.apk";
        apk.size = 5 * 1024;
        apks.add(apk);
        ApkFileItem apkItem = new ApkFileItem();
        apkItem.apkInfo = apks;
        apkItem.listener = toChain;
        ApkCardViewHolder apkCard = (ApkCardViewHolder) factory.createViewHolder(app, list, 15);
        apkCard.bind((CleanItem) apkItem);
        assertEquals("5.0 KB", sizeOf(apkCard.itemView));
        apkCard.itemView.findViewById(R.id.item_notify_clean).performClick();
        Intent apkScreen = started(activity);
        assertEquals(AppManagerActivity.class.getName(), apkScreen.getComponent().getClassName());
        assertEquals(102, apkScreen.getIntExtra("key_intent_from_code", 0));

        NewsFeed feed = new NewsFeed();
        feed.title = "Storm over the bay";
        ExeHolderItem news = new ExeHolderItem();
        news.setPayload(new PicItem(feed));
        news.listener = toChain;
        NewsCardHolder newsCard = (NewsCardHolder) factory.createViewHolder(app, list, 24);
        newsCard.bind((CleanItem) news);
        assertEquals("Storm over the bay", ((TextView) newsCard.itemView.findViewById(R.id.thanos_video_big_title)).getText().toString());
        newsCard.itemView.findViewById(R.id.msn_video_cover).performClick();
        Intent hotNews = started(activity);
        assertEquals(HotNewsActivity.class.getName(), hotNews.getComponent().getClassName());
        assertEquals("card", hotNews.getStringExtra("from"));
    }

    /**
     * The card of that type as the list itself shows it, scrolled into view.
     */
    private View listCard(FragmentActivity activity, int type) throws InterruptedException {
        RecyclerView list = cards(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                list.scrollToPosition(i);
                for (int j = 0; j < 10; j++) {
                    Thread.sleep(20);
                    idle();
                }
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    @Test
    public void cleanedCardPlaysItsDeleteAnimation() throws Exception {
        image("Pictures/small.png", 100);
        image("DCIM/small.png", 100);
        FragmentActivity activity = showHome(new Intent());
        CleanerHomeFragment home = (CleanerHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The card keeps its size from a background bind, and the delete shows the drop from it:
        // wait for that bind before the cleaner opens.
        View card = listCard(activity, 19);
        for (int i = 0; i < 250 && ((TextView) card.findViewById(R.id.item_main_size)).getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        card.findViewById(R.id.root).performClick();
        LowImageActivity cleaner = Robolectric.buildActivity(LowImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        long size = new File(root, "DCIM/small.png").length();
        // The page shown checks its folder and deletes it; then MainActivity.onActivityResult
        // selects the card.
        ViewPager pager = cleaner.findViewById(R.id.pager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.item_group_check).performClick();
        for (int i = 0; i < 50 && !cleaner.findViewById(R.id.clean_btn).isEnabled(); i++) {
            Thread.sleep(20);
            idle();
        }
        cleaner.findViewById(R.id.clean_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_confirm).performClick();

        home.selectCategory(19);
        // The animation starts after a background task: wait for it, on the card as it is bound now.
        TextView freed = listCard(activity, 19).findViewById(R.id.del_size);
        for (int i = 0; i < 250 && freed.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
            freed = listCard(activity, 19).findViewById(R.id.del_size);
        }

        // The animation shows what the delete freed (its frame closes again once it has played).
        String[] parts = SizeFormatter.formatSizeParts(size);
        assertEquals("+" + parts[0] + parts[1], freed.getText().toString());
        assertEquals(1, ActionTracker.getInstance().getPendingGroup().files.size());
    }

    @Test
    public void discoveryExtraOpensTheCleanerAtOnce() throws Exception {
        write("Download/setup.zip", 9 * 1024);
        FragmentActivity activity = showHome(new Intent().putExtra("key_notification", "key_discovery_download"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DownLoadCleanerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("key_discovery_download", started.getStringExtra("key_notification"));
        assertEquals(1, ActionTracker.getInstance().getPendingGroup().items.size());
    }
}
