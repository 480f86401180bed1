package clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.syrenor.downloadlibrary.DownloadContract;
import com.syrenor.downloadlibrary.DownloadLibraryReset;
import com.syrenor.downloadlibrary.DownloadRetryJobService;
import com.syrenor.downloadlibrary.DownloadService;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The expert-download tile's APK download when the network goes away and when the file is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadNetworkTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        DownloadLibraryReset.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the tile and runs the download service that the download starts. */
    private void tapTile() throws Exception {
        Files.write(new File(app.getFilesDir(), "advance_feature_card.prop").toPath(), "privacy_security=1\n".getBytes());
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment fragment = FunctionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.rv_func)).getAdapter();
        fragment.onItemClick(adapter, null, adapter.getData().indexOf(111));
        runDownloadService();
    }

    private void runDownloadService() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the download service is not started");
    }

    private long column(String name) {
        Cursor cursor = app.getContentResolver().query(DownloadContract.StatusRules.getContentUri(app), null, null, null, null);
        cursor.moveToFirst();
        long value = cursor.getLong(cursor.getColumnIndex(name));
        cursor.close();
        return value;
    }

    private void waitFor(String name, long atLeast) throws Exception {
        for (int i = 0; i < 300 && column(name) < atLeast; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadWaitingForTheNetworkFinishesWhenItReturns() throws Exception {
        server = LocalServer.start();
        byte[] apk = new byte[1024 * 1024];
        new Random(5).nextBytes(apk);
        server.put("/security/661017.apk", apk);
        server.chunkDelayMs = 100;
        tapTile();
        waitFor("current_bytes", 8192);

        // The network goes, and the transfer breaks off with it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        waitFor("status", 195);
        assertEquals(195, column("status"));
        // The retry job waits for a network.
        JobInfo retry = null;
        for (int i = 0; i < 100 && retry == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
                if (job.getService().getClassName().equals(DownloadRetryJobService.class.getName())) {
                    retry = job;
                }
            }
        }
        assertEquals(JobInfo.NETWORK_TYPE_ANY, retry.getNetworkType());

        // Wi-Fi comes back: the system's broadcast reaches the download library's receiver.
        server = LocalServer.start();
        server.put("/security/661017.apk", apk);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        runDownloadService();

        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no install offered", install);
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // It went on from where it broke off.
        String range = null;
        for (LocalServer.Request request : server.requests("/security/661017.apk")) {
            if ("GET".equals(request.method)) {
                range = request.headers.get("range");
            }
        }
        assertTrue(range, range.matches("bytes=[1-9]\\d*-"));
    }

    @Test
    public void missingApkReportsItsHttpStatus() throws Exception {
        server = LocalServer.start();
        final int[] reason = {0};
        AbstractDownloader.getInstance().addCallback(new AbstractDownloader.DownloadCallback() {
            @Override
            public void onProgress(long id, long currentBytes, long totalBytes) {
            }

            @Override
            public void onSuccess(long id, String path) {
            }

            @Override
            public void onFailed(long id, int failure) {
                reason[0] = failure;
            }
        });
        tapTile();
        for (int i = 0; i < 300 && reason[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(404, reason[0]);
    }
}
