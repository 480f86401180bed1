package com.miletix.filesgo.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import clean.AppContextHolder;
import clean.DefaultSharedPrefs;
import clean.TempSensorConfig;

import com.miletix.filesgo.R;
import com.miletix.filesgo.scene.charge.ChargeOnSceneActivity;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.widget.SpeedWidgetProvider;
import com.powerdischarge.receiver.BatteryDischargeReceiver;
import com.powerdischarge.receiver.record.ChargeRecord;
import com.valdeza.activity.SavePowerActivity;
import com.valdeza.cloud.db.database.PowerCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Memory boost, CPU cooler, power saver, speed widget and charging scene, each from its start,
 * with two user apps that the test set running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoostTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : new String[]{"com.example.game", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.flags = 0;
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1000 + processes.size(), new String[]{pkg});
            processes.add(process);
        }
        am().setProcesses(processes);
    }

    private ShadowActivityManager am() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /** Runs the main looper until the condition holds (the scans run on worker threads). */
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

    private Intent nextStarted() throws Exception {
        return await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
    }

    @Test
    public void boostEndsTheRunningAppsAndOpensTheResult() throws Exception {
        NotificationBoostActivity activity = Robolectric.buildActivity(NotificationBoostActivity.class).setup().get();
        Intent result = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(ResultCommonTransitionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(307, result.getIntExtra("RESULT_TYPE", -1));
        assertEquals(2, result.getIntExtra("count", -1));
        assertNotNull(am().getBackgroundPackage());
        assertEquals(2, result.getParcelableArrayListExtra("extra_process_running_info").size());
    }

    @Test
    public void speedWidgetOpensTheBoostFromTheWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(SpeedWidgetProvider.class, R.layout.layout_speed_widget);
        shadowOf(manager).getViewFor(id).findViewById(R.id.speed_widget_root).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationBoostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("widget_speed_boost", intent.getStringExtra("key_notification"));
    }

    @Test
    public void cpuCoolerReadsTheSensorCoolsAndOpensTheResult() throws Exception {
        File sensor = new File(app.getCacheDir(), "thermal_temp");
        try (FileWriter writer = new FileWriter(sensor)) {
            writer.write("47500\n");
        }
        TempSensorConfig config = new TempSensorConfig();
        config.path = sensor.getAbsolutePath();
        config.wi = 0;
        config.unit = 1000;
        TempSensorConfig.saveTempConfigs(app, Collections.singletonList(config));

        Intent start = new Intent(app, CpuScanActivity.class).putExtra("temp", -1f).putExtra("from", 1);
        CpuScanActivity activity = Robolectric.buildActivity(CpuScanActivity.class, start).setup().get();
        assertEquals("47.5°C", ((TextView) activity.findViewById(R.id.cpu_temp_text)).getText().toString());
        Intent result = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(302, result.getIntExtra("RESULT_TYPE", -1));
        assertEquals(47.5f, result.getFloatExtra("cpu_temp", 0f), 0.01f);
        assertNotNull(am().getBackgroundPackage());
    }

    @Test
    public void powerSaverHibernatesTheCheckedApps() throws Exception {
        SavePowerActivity activity = Robolectric.buildActivity(SavePowerActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.save_power_hibernate).isEnabled();
            }
        });
        activity.findViewById(R.id.save_power_hibernate).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(304, result.getIntExtra("RESULT_TYPE", -1));
        assertEquals("2 apps hibernated", result.getStringExtra("commontransition_bottomtitle_text"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chargingShowsTheSceneAndItsCleanOpensThePowerSaver() throws Exception {
        DefaultSharedPrefs.putInt(app, "key_discharge_open", 1);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(battery);
        BatteryDischargeReceiver receiver = new BatteryDischargeReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent scene = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeOnSceneActivity.class.getName(), scene.getComponent().getClassName());

        ChargeOnSceneActivity activity = Robolectric.buildActivity(ChargeOnSceneActivity.class, scene).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.hint_2)).getText().toString().contains("2 apps"));
        activity.findViewById(R.id.do_kill).performClick();
        Intent saver = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavePowerActivity.class.getName(), saver.getComponent().getClassName());

        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ChargeRecord record = ChargeRecord.load(app, "lastest_finished");
        assertNotNull(record);
        assertEquals(40, record.startLevel);
    }

    @Test
    public void boostTextsNameTheAppCountWithItsPlural() {
        NotificationBoostActivity activity = new NotificationBoostActivity();
        assertEquals("1 app boosted", activity.buildPercentTexts(app, 0, 1)[1]);
        assertEquals(" app boosted", activity.buildFreedRamTexts(app, 0, 1)[1]);
    }

    @Test
    public void powerCacheCompletesWhenTheCheckWasDoneBefore() throws Exception {
        DefaultSharedPrefs.putLong(app, "key_power_last_check_time", 1L);
        final CountDownLatch done = new CountDownLatch(1);
        PowerCacheManager.getInstance().init(app, new PowerCacheManager.CompletionCallback() {
            @Override
            public void onComplete() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
