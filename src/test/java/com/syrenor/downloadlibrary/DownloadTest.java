package com.syrenor.downloadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import clean.AppContextHolder;

import com.miletix.filesgo.R;
import com.okdownload.DownloadInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {
    private LocalServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    private long column(Application app, long id, String name) {
        Cursor cursor = app.getContentResolver().query(
                ContentUris.withAppendedId(DownloadContract.StatusRules.getContentUri(app), id), null, null, null, null);
        cursor.moveToFirst();
        long value = cursor.getLong(cursor.getColumnIndex(name));
        cursor.close();
        return value;
    }

    private void waitFor(Application app, long id, String name, long atLeast, long exactly) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            long value = column(app, id, name);
            if (exactly >= 0 ? value == exactly : value >= atLeast) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError(name + " of download " + id + " stays " + column(app, id, name)
                + ", status " + column(app, id, "status") + ", events " + events + ", requests " + server.requests("/").size());
    }

    /** The broadcasts come from the download threads, in real time. */
    private void awaitEvent(String prefix) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(30);
        }
    }

    @Test
    public void downloadPausesResumesAndCompletes() throws Exception {
        DownloadLibraryReset.reset();
        server = LocalServer.start();
        byte[] data = new byte[300 * 1024];
        new Random(7).nextBytes(data);
        server.put("/files/tool.apk", data);
        server.chunkDelayMs = 40;
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        // The phone is on Wi-Fi (a request allows Wi-Fi only by default).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        DownloadManager manager = DownloadManager.getInstance(app);
        manager.addListener(new DownloadListener() {
            public void onCompleted(DownloadInfo info) { events.add("completed " + info.savePath); }
            public void onFailed(DownloadInfo info) { events.add("failed " + info.status); }
            public void onProgressChanged(DownloadInfo info) { events.add("progress"); }
            public void onWaiting(DownloadInfo info) { events.add("waiting " + info.status); }
            public void onPausedByUser(DownloadInfo info) { events.add("paused"); }
            public void onCancelled(DownloadInfo info) { events.add("cancelled"); }
            public void onCreated(long id) { events.add("created"); }
            public void onStarted(long id) { events.add("started"); }
            public void onPending(long id) { events.add("pending"); }
        });
        File dir = new File(app.getFilesDir(), "dl");
        long id = manager.enqueue(new DownloadManager.DownloadRequest(Uri.parse("https://cdn.host.example/files/tool.apk"))
                .setDestinationDir(dir.getPath(), "tool.apk")
                .setTitle("tool")
                .setMimeType("application/vnd.android.package-archive"));
        assertTrue(id > 0);

        // The provider's insert starts the download service, as Android would run it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        waitFor(app, id, "current_bytes", 8192, -1);
        Uri row = ContentUris.withAppendedId(DownloadContract.StatusRules.getContentUri(app), id);
        ContentValues pause = new ContentValues();
        pause.put("control", 1);
        app.getContentResolver().update(row, pause, null, null);
        waitFor(app, id, "status", 0, 193);
        long pausedAt = column(app, id, "current_bytes");
        assertTrue(pausedAt > 0 && pausedAt < data.length);
        awaitEvent("paused");
        assertTrue(events.toString(), events.contains("paused"));

        server.chunkDelayMs = 0;
        ContentValues resume = new ContentValues();
        resume.put("control", 0);
        resume.put("status", 190);
        app.getContentResolver().update(row, resume, null, null);
        waitFor(app, id, "status", 0, 200);
        shadowOf(Looper.getMainLooper()).idle();

        String lastRange = null;
        for (LocalServer.Request request : server.requests("/files/tool.apk")) {
            if ("GET".equals(request.method)) {
                lastRange = request.headers.get("range");
            }
        }
        assertTrue(lastRange, lastRange.matches("bytes=[1-9]\\d*-"));
        Cursor cursor = manager.query(new DownloadManager.DownloadQuery().setIds(id));
        assertTrue(cursor.moveToFirst());
        assertEquals(8, cursor.getInt(cursor.getColumnIndex("status")));
        String path = Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getPath();
        cursor.close();
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
        assertEquals(data.length, column(app, id, "current_bytes"));
        awaitEvent("completed");
        assertTrue(events.toString(), events.contains("completed " + path));
        assertTrue(events.toString(), events.contains("created") && events.contains("started"));

        // The "done" notification of an APK opens its install.
        Notification done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            // the update thread posts it in real time
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) id);
            done = done != null && done.contentIntent != null ? done : null;
        }
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void missingFileFailsWithItsHttpCode() throws Exception {
        DownloadLibraryReset.reset();
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        DownloadManager manager = DownloadManager.getInstance(app);
        long id = manager.enqueue(new DownloadManager.DownloadRequest(Uri.parse("https://cdn.host.example/files/gone.apk"))
                .setAllowedNetworkTypes(-1)
                .setDestinationDir(new File(app.getFilesDir(), "dl").getPath(), "gone.apk"));
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(app, id, "status", 0, 404);
        Cursor cursor = manager.query(new DownloadManager.DownloadQuery().setIds(id));
        assertTrue(cursor.moveToFirst());
        assertEquals(16, cursor.getInt(cursor.getColumnIndex("status")));
        assertEquals(404, cursor.getInt(cursor.getColumnIndex("reason")));
        cursor.close();
    }
}
