package com.miletix.filesgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.ui.kelvin.AnastasiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void screenOffOpensTheSaverWithTheProvidersFiguresAndButtons() {
        // The app's own start (TrueApp -> App.onCreate) hands the provider to the locker SDK.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000L;
        memory.availMem = 400L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(AnastasiaActivity.class.getName())) {
                page = next;
            }
        }
        assertNotNull(page);
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AnastasiaActivity saver = Robolectric.buildActivity(AnastasiaActivity.class, page).setup().get();
        List<String> texts = new ArrayList<>();
        Button antivirus = null;
        ViewGroup content = (ViewGroup) ((ViewGroup) saver.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            texts.add(((TextView) child).getText().toString());
            if (child instanceof Button && "Antivirus".contentEquals(((Button) child).getText())) {
                antivirus = (Button) child;
            }
        }
        assertTrue(texts.toString(), texts.contains("Memory 60%"));
        assertTrue(texts.toString(), texts.contains("Storage 75%"));

        antivirus.performClick();
        Intent scan = shadowOf(saver).getNextStartedActivity();
        assertEquals(AntiVirusFastScanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("extra_show_when_locked", false));
    }
}
