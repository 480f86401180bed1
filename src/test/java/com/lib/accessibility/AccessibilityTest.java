package com.lib.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.lib.accessibility.service.AccessibilityMonitorService;
import com.lib.accessibility.ui.activity.AccessibilityGuideActivity;
import com.miletix.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessibilityTest {

    @Test
    public void guideOpensTheSettingsWhileTheServiceIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityGuideActivity.start(app);
        Intent guide = shadowOf(app).getNextStartedActivity();
        AccessibilityGuideActivity activity = Robolectric.buildActivity(AccessibilityGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.btn_accessibility_open).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityMonitorService.class).flattenToString());
        AccessibilityGuideActivity.start(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
