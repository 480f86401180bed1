package com.miletix.filesgo.ui.appclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import clean.ActionTracker;
import clean.AppContextHolder;
import clean.DefaultSharedPrefs;

import com.compress.CompressMainActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.db.compress.CompressInfo;
import com.miletix.filesgo.db.compress.CompressManager;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.lock_wallpaper.LockSelectWallpaperActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private File photo(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static Button button(LinearLayout root, int index) {
        return (Button) ((LinearLayout) root.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void appManagerListsUserAppsAndUninstallsTheCheckedOnes() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.name = "Game";
        shadowOf(app.getPackageManager()).installPackage(info);
        final AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(app, AppManagerActivity.class).putExtra("key_intent_from_code", 100)).setup().get();
        final LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final ListView list = (ListView) root.getChildAt(0);
        await(() -> list.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.game".equals(((AppManagerActivity.Entry) list.getAdapter().getItem(i)).packageName)) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        list.setItemChecked(position, true);
        button(root, 0).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    @Test
    public void apkFilesAreListedAndTheCheckedOnesDeleted() throws Exception {
        File apk = new File(storage, "Download/old.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(app, AppManagerActivity.class).putExtra("key_intent_from_code", 102)).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final ListView list = (ListView) root.getChildAt(0);
        await(() -> list.getAdapter().getCount() == 1);
        list.setItemChecked(0, true);
        button(root, 1).performClick();
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void whatsAppCleanerSplitsPhotosAndVideosAndShowsTheResultAfterDeleting() throws Exception {
        File image = photo("WhatsApp/Media/a.jpg");
        File video = new File(storage, "WhatsApp/Media/b.mp4");
        new FileOutputStream(video).close();
        ActionTracker.FileGroup group = new ActionTracker.FileGroup();
        group.type = 1012;
        for (File file : new File[]{image, video}) {
            clean.FileItem item = new clean.FileItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.groupKey = "Media";
            item.size = file.length();
            group.files.add(item);
        }
        ActionTracker.getInstance().track(group);
        AppCleanActivity activity = Robolectric.buildActivity(AppCleanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        activity.onFilesDeleted(100);
        assertEquals("com.miletix.filesgo.ui.result.WhatAPPResultActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compressRewritesTheCheckedPhotoAndRecordsIt() throws Exception {
        File file = photo("DCIM/p.png");
        CompressMainActivity activity = Robolectric.buildActivity(CompressMainActivity.class).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final ListView list = (ListView) root.getChildAt(0);
        await(() -> list.getAdapter().getCount() == 1);
        list.setItemChecked(0, true);
        root.getChildAt(1).performClick();
        await(() -> DefaultSharedPrefs.getLong(app, "sp_last_photo_compress", 0L) > 0);
        CompressInfo info = CompressManager.getInstance().getAll().get(0);
        assertEquals(file.getAbsolutePath(), info.getFilePath());
        assertNotNull(CompressManager.getInstance().findByFileMd5(info.getFileMd5()));
        assertEquals(info.compressDate, DefaultSharedPrefs.getLong(app, "sp_last_photo_compress", 0L));
        // The same content is not compressed twice.
        assertFalse(activity.compress(file));
    }

    @Test
    public void wallpaperScreenListsThePhotosOnTheStorage() throws Exception {
        // Setting the wallpaper itself cannot run here: Robolectric's WallpaperManager shadow needs
        // android.app.wallpaper.WallpaperDescription, which the SDK 35 runtime lacks.
        photo("Pictures/w.png");
        LockSelectWallpaperActivity activity = Robolectric.buildActivity(LockSelectWallpaperActivity.class).setup().get();
        final ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("w.png", list.getAdapter().getItem(0));
    }
}
