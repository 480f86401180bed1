package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyroza.engine.callback.EngineKeyChecker;
import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.d.a.cloud.AppInfoHolder;
import com.cyroza.engine.d.a.cloud.CloudScanEntry;
import com.cyroza.engine.d.a.cloud.CloudScanner;
import com.cyroza.engine.d.a.cloud.ScanRequestBuilder;
import com.cyroza.engine.config.SdkStatus;
import com.cyroza.engine.crypto.AesEncryptor;
import com.cyroza.engine.crypto.Md5Utils;
import com.cyroza.engine.scan.ScanControlManager;
import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.source.ListSource;
import com.cyroza.engine.scan.update.EngineUpdater;
import com.cyroza.engine.update.UpdateManager;
import com.cyroza.engine.util.executor.RecyclableThreadPool;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EngineTest.ShadowAVLA.class)
public class EngineTest {
    /** Stands for the native engine library's key check: its licence server refuses every key. */
    @Implements(AVLA.class)
    public static class ShadowAVLA {
        @Implementation
        protected static int checkKey() {
            return -1;
        }
    }

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SdkStatus.setEnabled(false);
        server.stop();
    }

    private static AppInfoHolder app(String pkg, String md5) {
        AppInfoHolder holder = new AppInfoHolder();
        holder.setPackageName(pkg);
        holder.setCertMd5(md5);
        return holder;
    }

    @Test
    public void cloudScanSendsHashesAndMapsTheServersVerdicts() throws Exception {
        // the replacement cloud looks each hash up in the list the test gives it
        server.handle("/scan", req -> {
            try {
                JSONArray keys = new JSONObject(req.bodyText()).getJSONArray("search_info")
                        .getJSONObject(0).getJSONArray("keys");
                JSONObject verdicts = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String md5 = keys.getString(i);
                    verdicts.put(md5, "BAD0".equals(md5) ? "Trojan/Android.Fake.a" : "White");
                }
                return new JSONObject().put("errCode", 10000).put("cost", 3)
                        .put("data", new JSONObject().put("result", new JSONObject().put("apk", verdicts)))
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                return null;
            }
        });
        List<AppInfoHolder> apps = new ArrayList<>();
        apps.add(app("com.bad", "BAD0"));
        apps.add(app("com.good", "G00D"));
        List<CloudScanEntry> entries = CloudScanner.scan(context,
                new ScanRequestBuilder().setUrl("https://localhost/scan").setAppId("app")
                        .setSecretKey("s").setApiVersion("1").build(), apps, 0xFFFF);

        assertEquals(2, entries.size());
        assertEquals(1, entries.get(0).getResultType());
        assertEquals("Trojan/Android.Fake.a", entries.get(0).getVirusName());
        assertEquals(2, entries.get(1).getResultType());
        assertNull(entries.get(1).getVirusName());
        JSONObject sent = new JSONObject(server.requests("/scan").get(0).bodyText());
        assertEquals("app", sent.getString("appid"));
        assertTrue(sent.has("secret"));
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static ScanTarget target(File file) {
        ScanTarget target = new ScanTarget();
        target.setFilePath(file.getPath());
        return target;
    }

    @Test
    public void engineCloudScanFindsTheFileTheCloudListsAsBad() throws Exception {
        File bad = write(new File(context.getFilesDir(), "scan/bad.apk"), "malicious payload");
        File good = write(new File(context.getFilesDir(), "scan/good.apk"), "harmless payload");
        final String badMd5 = Md5Utils.fileMd5Upper(bad.getPath()).toUpperCase(Locale.US);
        server.handle("/cloud/scan", req -> {
            try {
                JSONArray keys = new JSONObject(req.bodyText()).getJSONArray("search_info")
                        .getJSONObject(0).getJSONArray("keys");
                JSONObject verdicts = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    verdicts.put(keys.getString(i), badMd5.equals(keys.getString(i)) ? "Trojan/Android.Fake.a" : "White");
                }
                return new JSONObject().put("errCode", 10000).put("cost", 3)
                        .put("data", new JSONObject().put("result", new JSONObject().put("apk", verdicts)))
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                return null;
            }
        });
        // the engine's scan configuration, stored encrypted as its update would leave it
        EngineKeyChecker module = new EngineKeyChecker(AppContext.getInstance(context));
        File plain = write(new File(context.getCacheDir(), "scan_config.plain"),
                "<scan_config version=\"2\" enabled=\"false\">"
                + "<cloud name=\"cloud\" url=\"https://localhost/cloud/scan\" key=\"s\" timeout=\"5000\""
                + " retries=\"1\" categories=\"65535\" max_size=\"20\" max_data=\"-1\" batch_interval=\"100\" policies=\"always\"/>"
                + "</scan_config>");
        new AesEncryptor().encryptFile(plain, new File(module.getConfDir(), "scan_config.xml"));
        SdkStatus.setEnabled(true);

        final List<ScanOutput> results = Collections.synchronizedList(new ArrayList<ScanOutput>());
        ScanHandler handler = new ScanHandler() {
            public void onCrash() { }
            public void onStart() { }
            public void onCancel() { }
            public void onFinish() { }
            public void onProgress(int count) { }
            public void onResult(ScanOutput output) {
                results.add(output);
            }
            public void onFileScanned(ScanTarget target) { }
        };
        List<ScanTarget> targets = new ArrayList<>();
        targets.add(target(bad));
        targets.add(target(good));
        ScanControlManager engine = new ScanControlManager(module);
        assertEquals(0, engine.startScan("cloud", new ListSource(targets), handler));
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, results.size());
        for (ScanOutput output : results) {
            if (output.getFilePath().equals(bad.getPath())) {
                assertEquals(ScanResult.BLACK, output.getResult());
                assertEquals("Trojan/Android.Fake.a", output.getName());
            } else {
                assertEquals(ScanResult.WHITE, output.getResult());
            }
        }
    }

    @Test
    public void engineUpdateIsRefusedWhileTheKeyIsRefused() {
        // the update manager starts no check against the update server without a valid key (-2)
        UpdateManager manager = new UpdateManager(new EngineUpdater(new EngineKeyChecker(AppContext.getInstance(context))));
        assertEquals(-2, manager.startCheck(null));
        assertEquals(-2, manager.startDownload(null));
    }

    @Test
    public void engineKeyCheckRefusedLeavesTheEngineInvalid() {
        // the engine counts a key status of zero or below as a refused key
        EngineKeyChecker checker = new EngineKeyChecker(AppContext.getInstance(context));
        assertTrue(checker.getVersionCode() <= 0);
    }

    @Test
    public void engineExecutorFutureEndsOnAFailedTaskAndTimesOutOnARunningOne() throws Exception {
        // a throwing task still releases its future; a timed get on a running task throws
        RecyclableThreadPool pool = new RecyclableThreadPool(2, "engine-test-thread");
        Future failed = pool.submit(() -> { throw new IllegalStateException("task fails"); });
        assertNull(failed.get(5, TimeUnit.SECONDS));
        CountDownLatch hold = new CountDownLatch(1);
        Future running = pool.submit(() -> { hold.await(); return "done"; });
        try {
            running.get(50, TimeUnit.MILLISECONDS);
            throw new AssertionError("a timed get that ran out returned");
        } catch (TimeoutException expected) {
        } finally {
            hold.countDown();
        }
        assertEquals("done", running.get(5, TimeUnit.SECONDS));
    }
}
