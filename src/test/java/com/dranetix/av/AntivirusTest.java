package com.dranetix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Switch;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.AppContextHolder;
import clean.AvDatabase;
import clean.AvInfoManager;
import clean.AvManagerFacade;
import clean.AvSharedPrefs;
import clean.DbUpdateController;
import clean.HashUtils;
import clean.NotificationSceneConfig;
import clean.NotificationScheduler;

import com.dranetix.av.lib.helper.AppContext;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AntiVirusHelper;
import com.dranetix.av.lib.service.AntivirusRtpService;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.dranetix.av.ui.activity.AntivirusResultActivity;
import com.miletix.filesgo.ui.result.AntivirusCleanedResultActivity;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.dranetix.av.ui.activity.AvDisclaimerActivity;
import com.notification.scene.SceneManager;
import com.notification.scene.SceneMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import localserver.LocalServer;

import org.adoto.xrg.ServerClient;
import org.adoto.xrg.ServerUrls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntivirusTest {
    private LocalServer server;
    private Application app;
    private final Set<String> malicious = new HashSet<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As App.initAvSdk does.
        AppContext.init(app);
        server = LocalServer.start();
        server.handle("/v1/query", new LocalServer.Handler() {
            @Override
            public byte[] serve(LocalServer.Request request) throws java.io.IOException {
                try {
                    JSONArray hashes = new JSONObject(request.bodyText()).getJSONArray("hashes");
                    JSONArray results = new JSONArray();
                    for (int i = 0; i < hashes.length(); i++) {
                        if (malicious.contains(hashes.getString(i))) {
                            results.put(new JSONObject().put("hash", hashes.getString(i)).put("verdict", "Trojan/Android.Test").put("category", 1));
                        }
                    }
                    return new JSONObject().put("results", results).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File place(String name, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void fullScanShowsListedThreatsAndIgnoringOneMakesThePhoneSafe() throws Exception {
        File bad = place("bad.apk", "malicious payload");
        place("good.apk", "harmless payload");
        malicious.add(HashUtils.fileMd5(bad.getPath()));
        assertEquals(0, AvManagerFacade.getScanState(app));

        ActivityController<AntivirusFullScanActivity> scan = Robolectric.buildActivity(AntivirusFullScanActivity.class).setup();
        View viewResult = scan.get().findViewById(R.id.av_scan_view_result);
        for (int i = 0; i < 200 && viewResult.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, viewResult.getVisibility());
        assertEquals("Threats: 1", ((TextView) scan.get().findViewById(R.id.av_scan_threat_count)).getText().toString());
        assertEquals(3, AvManagerFacade.getScanState(app));

        viewResult.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AntivirusResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AntivirusResultActivity> result = Robolectric.buildActivity(AntivirusResultActivity.class, next).setup();
        LinearLayout list = result.get().findViewById(R.id.av_result_list);
        assertEquals(1, list.getChildCount());
        assertEquals("bad.apk", ((TextView) list.getChildAt(0).findViewById(R.id.av_item_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.av_item_ignore).performClick();
        assertTrue(result.get().isFinishing());
        assertEquals(1, AvManagerFacade.getScanState(app));
        assertEquals(0, AvManagerFacade.getAvInfoCount());

        // the "all clear" transition and page carry the antivirus title and headline (the result
        // pages' ad check needs the app context that App sets)
        AppContextHolder.init(app, 1, "1", false, "", 0, 0);
        Intent clear = shadowOf(result.get()).getNextStartedActivity();
        assertEquals(ResultCommonTransitionActivity.class.getName(), clear.getComponent().getClassName());
        ResultCommonTransitionActivity transition = Robolectric.buildActivity(ResultCommonTransitionActivity.class, clear).setup().get();
        assertEquals("Antivirus", ((TextView) transition.findViewById(com.miletix.filesgo.R.id.tv_title)).getText().toString());
        Intent page = null;
        for (int i = 0; i < 500 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            page = shadowOf(transition).getNextStartedActivity();
        }
        assertEquals(AntivirusCleanedResultActivity.class.getName(), page.getComponent().getClassName());
        AntivirusCleanedResultActivity cleaned = Robolectric.buildActivity(AntivirusCleanedResultActivity.class, page).setup().get();
        assertEquals("Safe", ((TextView) cleaned.findViewById(com.miletix.filesgo.R.id.layout_common_result_text_title)).getText().toString());
        assertEquals("All 1 issues resolved", ((TextView) cleaned.findViewById(com.miletix.filesgo.R.id.layout_common_result_text_content)).getText().toString());
    }

    private Dialog awaitDialog(Dialog previous) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != previous && dialog.isShowing() && dialog.findViewById(R.id.av_dialog_confirm) != null
                    && dialog.findViewById(R.id.av_dialog_confirm).getVisibility() == View.VISIBLE) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void cloudConfigurationTurnsTheFullScanDisclaimerOn() throws Exception {
        server.put("/config", "[anti_virus_t.prop]\nav_should_show_disclaimer=1\n");
        AppContextHolder.init(app);
        // As App.initTradeModules sets the addresses.
        ServerClient.setServerUrls(new ServerUrls() {
            @Override
            public String getPrimaryUrl() {
                return "https://u.collector.example";
            }

            @Override
            public String getSecondaryUrl() {
                return "https://r.collector.example";
            }
        });
        ServerClient.sync();
        for (int i = 0; i < 100 && !AvManagerFacade.shouldShowDisclaimer(app); i++) {
            Thread.sleep(50);
        }
        AntivirusFullScanActivity.start(app, "", "");
        assertEquals(AvDisclaimerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void databaseUpdateChecksDownloadsAndInstallsTheNewVersion() throws Exception {
        server.put("/v1/virusdb/check", "{\"version\":\"2.0.0\",\"size\":8,\"url\":\"https://av-update.service.example/v1/virusdb/2.0.0.db\"}");
        server.put("/v1/virusdb/2.0.0.db", "SIGDATA1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DbUpdateController(host).startUpdate();

        Dialog newVersion = awaitDialog(null);
        assertNotNull(newVersion);
        assertEquals(app.getString(R.string.db_update_dialog_title_update_available), ((TextView) newVersion.findViewById(R.id.av_dialog_title)).getText().toString());
        newVersion.findViewById(R.id.av_dialog_confirm).performClick();

        Dialog success = awaitDialog(newVersion);
        assertNotNull(success);
        assertEquals(app.getString(R.string.db_update_result_success), ((TextView) success.findViewById(R.id.av_dialog_title)).getText().toString());
        for (int i = 0; i < 100 && !AvManagerFacade.hasEverUpdated(app); i++) {
            Thread.sleep(50);
        }
        assertEquals("2.0.0", AvManagerFacade.getAvVersion());
        assertTrue(AvManagerFacade.hasEverUpdated(app));
    }

    private void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void fastScanFlagsTheListedAppOnly() throws Exception {
        File bad = place("bad-app.apk", "malicious app");
        malicious.add(HashUtils.fileMd5(bad.getPath()));
        install("com.example.bad", bad);
        install("com.example.good", place("good-app.apk", "harmless app"));

        ActivityController<AntiVirusFastScanActivity> scan = Robolectric.buildActivity(AntiVirusFastScanActivity.class).setup();
        View viewResult = scan.get().findViewById(R.id.av_scan_view_result);
        for (int i = 0; i < 200 && viewResult.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, viewResult.getVisibility());
        assertEquals("Threats: 1", ((TextView) scan.get().findViewById(R.id.av_scan_threat_count)).getText().toString());
        assertEquals(1, AvManagerFacade.getAvInfoCount());
        assertEquals("com.example.bad", AvManagerFacade.getAvInfoList().get(0).packageName);
    }

    @Test
    public void realTimeProtectionScansANewAppAndNotifiesDanger() throws Exception {
        File bad = place("new-app.apk", "malicious new app");
        malicious.add(HashUtils.fileMd5(bad.getPath()));
        Robolectric.buildService(AntivirusRtpService.class).create().startCommand(0, 1);
        install("com.example.newbad", bad);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newbad")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(2003) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shadowOf(manager).getNotification(2003));
        assertEquals(1, AvManagerFacade.getAvInfoCount());
    }

    @Test
    public void settingsTurnProtectionOffAndTakeAnAppOffTheIgnoreList() {
        AvInfo info = new AvInfo();
        info.type = 1;
        info.packageName = "com.example.ignored";
        info.appName = "Ignored app";
        info.signature = "0123456789abcdef0123456789abcdef";
        new AvInfoManager().ignore(info);
        assertTrue(AntiVirusHelper.isRealTimeProtectionEnabled(app));

        AntiVirusSettingsActivity settings = Robolectric.buildActivity(AntiVirusSettingsActivity.class).setup().get();
        LinearLayout list = settings.findViewById(R.id.av_settings_ignore_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ignored app", ((TextView) list.getChildAt(0).findViewById(R.id.av_ignore_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.av_ignore_remove).performClick();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.av_settings_ignore_empty).getVisibility());

        ((Switch) settings.findViewById(R.id.av_settings_rtp)).performClick();
        assertEquals(false, AntiVirusHelper.isRealTimeProtectionEnabled(app));
    }

    /** A phone found safe, last scanned and updated that many days ago, with reminders allowed all day. */
    private SceneMonitor remindersAfter(int scanDays, int updateDays) throws Exception {
        FileOutputStream prop = new FileOutputStream(new File(app.getFilesDir(), "anti_virus_t.prop"));
        prop.write("av_notification_time_range_start=00:00\nav_notification_time_range_end=23:59\n".getBytes("UTF-8"));
        prop.close();
        AvSharedPrefs.putBoolean(app, "key_av_has_scanned", true);
        AvSharedPrefs.putInt(app, "key_av_phone_state", 1);
        AvDatabase.setLastScanTime(System.currentTimeMillis() - scanDays * 86400000L);
        AvSharedPrefs.putLong(app, "key_av_last_update_time", System.currentTimeMillis() - updateDays * 86400000L);
        // As App does.
        SceneManager.setProvider(new NotificationSceneConfig(app));
        return new SceneMonitor(app);
    }

    @Test
    public void scanReminderComesAfterFiveDaysAndOpensTheFastScan() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        remindersAfter(2, 0).showSceneCheck();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(null, shadowOf(manager).getNotification(2001));

        remindersAfter(6, 0).showSceneCheck();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(2001) == null; i++) {
            Thread.sleep(50);
        }
        Intent scan = shadowOf(shadowOf(manager).getNotification(2001).contentIntent).getSavedIntent();
        assertEquals(AntiVirusFastScanActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void updateReminderOffWifiWaitsForWifiThenInstalls() throws Exception {
        server.put("/v1/virusdb/check", "{\"version\":\"2.0.0\",\"size\":8,\"url\":\"https://av-update.service.example/v1/virusdb/2.0.0.db\"}");
        server.put("/v1/virusdb/2.0.0.db", "SIGDATA1");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        remindersAfter(1, 8).showSceneCheck();
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int i = 0; i < 100 && jobs.getAllPendingJobs().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, jobs.getAllPendingJobs().get(0).getNetworkType());
        assertEquals(false, AvManagerFacade.hasEverUpdated(app));

        Robolectric.buildService(NotificationScheduler.class).create().get().onStartJob(null);
        for (int i = 0; i < 100 && !AvManagerFacade.hasEverUpdated(app); i++) {
            Thread.sleep(50);
        }
        assertEquals("2.0.0", AvManagerFacade.getAvVersion());
    }
}
