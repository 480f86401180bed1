package com.calralin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import clean.AppContextHolder;

import com.miletix.filesgo.R;
import com.syrenor.downloadlibrary.DownloadLibraryReset;
import com.syrenor.downloadlibrary.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkDownloadTest {
    private LocalServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taskDownloadsAndItsInstallIntentIsBuilt() throws Exception {
        DownloadLibraryReset.reset();
        server = LocalServer.start();
        byte[] apk = new byte[40 * 1024];
        apk[0] = 'P';
        server.put("/ad/game.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        DownloadTaskManager.init(app, new File(app.getFilesDir(), "ad"), new DownloadPolicy() {
            public void removeTask(int taskId) { events.add("policy remove"); }
            public void handleStart(DownloadTask task) { events.add("policy start"); }
            public void handleComplete(DownloadTask task) { events.add("policy complete"); }
            public void handleCompleteFlagged(DownloadTask task, boolean flag) { events.add("policy complete flagged"); }
            public void handleDownloadEvent(DownloadTask task) { }
        });

        int id = DownloadTaskManager.getInstance().enqueue(new DownloadTask.DownloadRequest("https://cdn.host.example/ad/game.apk"), new DownloadListener() {
            public void onTaskBlockProgress(DownloadTask task, int soFar, int total) { }
            public void onTaskCancelled(DownloadTask task) { events.add("cancelled"); }
            public void onTaskCompleted(DownloadTask task, String etag, boolean isContinue, int soFar, int total) { events.add("completed " + total); }
            public void onTaskFailed(DownloadTask task, Throwable throwable) { events.add("failed " + throwable); }
            public void onTaskPaused(DownloadTask task) { events.add("paused"); }
            public void onTaskPending(DownloadTask task) { events.add("pending"); }
            public void onTaskProgress(DownloadTask task, int soFar, int total) { }
            public void onTaskRemoved(DownloadTask task) { events.add("removed"); }
            public void onTaskResumed(DownloadTask task, int soFar, int total) { }
            public void onTaskSpeedUpdate(DownloadTask task, int soFar, int total) { }
            public void onTaskStarted(DownloadTask task) { events.add("started"); }
            public void onTaskWaiting(DownloadTask task) { events.add("waiting"); }
        });
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !events.contains("completed " + apk.length); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        assertTrue(events.toString(), events.contains("completed " + apk.length));
        assertTrue(events.toString(), events.contains("started") && events.contains("policy start") && events.contains("policy complete"));
        DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
        assertEquals(-3, task.getStatus());
        assertArrayEquals(apk, Files.readAllBytes(new File(task.getTargetFilePath()).toPath()));
        PendingIntent install = DownloadIntentFactory.createInstallIntent(task);
        Intent intent = shadowOf(install).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(app.getPackageName() + ".adFileProvider", intent.getData().getAuthority());
    }
}
