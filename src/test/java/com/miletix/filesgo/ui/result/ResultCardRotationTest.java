package com.miletix.filesgo.ui.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import clean.PrefHelper;
import clean.PrefsHelper;
import clean.DefaultSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultCardRotationTest {

    private static String nextResultCard(Application app) {
        RubbishCleanedResultActivity page = Robolectric.buildActivity(RubbishCleanedResultActivity.class,
                new Intent(app, RubbishCleanedResultActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page.getResultCardName();
    }

    private static void battery(Application app, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void eachResultPageOffersTheNextDueCardAndSkipsTheFeatureJustUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        // the device: RAM 25% used, CPU sensor at 70 degrees, battery at 80%
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = 3000L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File sensor = new File(app.getFilesDir(), "cpu_temp");
        try (FileWriter out = new FileWriter(sensor)) {
            out.write("70\n");
        }
        PrefsHelper.putInt(app, "temp_config_count", 1);
        PrefsHelper.putString(app, "c_temp_path_0", sensor.getPath());
        battery(app, 80);

        assertEquals("Anti Virus", nextResultCard(app));
        assertEquals("Notification Cleaner", nextResultCard(app));
        // junk was never cleaned, but the junk card waits out the cooldown of the junk page just used
        assertEquals("Cpu Cooler", nextResultCard(app));
        battery(app, 20);
        assertEquals("Power Saver", nextResultCard(app));
        assertEquals("1,2,6,7", DefaultSharedPrefs.getString(app, "key_has_show_result_list_card", ""));
        assertEquals("3,4,5", DefaultSharedPrefs.getString(app, "key_should_show_result_list_card", ""));
    }
}
