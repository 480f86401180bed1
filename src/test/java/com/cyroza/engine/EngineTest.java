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
import com.cyroza.engine.security.AVLA;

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

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void engineKeyCheckRefusedLeavesTheEngineInvalid() {
        // the engine counts a key status of zero or below as a refused key
        EngineKeyChecker checker = new EngineKeyChecker(AppContext.getInstance(context));
        assertTrue(checker.getVersionCode() <= 0);
    }
}
