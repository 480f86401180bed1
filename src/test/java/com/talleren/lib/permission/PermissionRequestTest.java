package com.talleren.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.talleren.lib.permission.ui.internal.view.GuideView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import org.robolectric.RuntimeEnvironment;

import clean.AppContextHolder;

import com.talleren.lib.permission.ui.GuideConfig;
import com.talleren.lib.permission.ui.PermissionGuideManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {
    private Application app;
    private final List<String> granted = new ArrayList<>();
    private final List<String> refused = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String permission) {
            granted.add(permission);
        }

        @Override
        public void onPermissionResult(String permission, boolean isShow) {
            refused.add(permission);
        }

        @Override
        public void onFinished(boolean hasAllPermission, String... names) {
            finished.add(hasAllPermission + ":" + Arrays.toString(names));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PermissionGuideManager.setConfig(new GuideConfig.GuideConfigBuilder().build());
    }

    private ActivityController<PermissionCheckActivity> startCheck(String... permissions) {
        PermissionGuideManager.requestPermissions(app, callback, permissions);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionCheckActivity.class, started).setup();
    }

    @Test
    public void systemDialogEndsGrantedOrDenied() {
        ActivityController<PermissionCheckActivity> controller = startCheck(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause();
        controller.get().onRequestPermissionsResult(258, asked, new int[]{0, -1});
        controller.resume();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), refused);
        assertEquals(Arrays.asList("false:[" + Manifest.permission.RECORD_AUDIO + "]"), finished);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void emptyRequestStillReportsFinished() {
        PermissionCheckActivity.start(app, new ArrayList<String>(), callback);
        Robolectric.buildActivity(PermissionCheckActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(Arrays.asList("true:[]"), finished);
    }

    @Test
    public void specialPermissionComesBackWhenGranted() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<PermissionCheckActivity> controller = startCheck("android:get_usage_stats");
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent back = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), back.getComponent().getClassName());
        controller.restart().resume();
        assertEquals(Arrays.asList("android:get_usage_stats"), granted);
        assertEquals(Arrays.asList("false:[]"), finished);
    }

    @Test
    public void guideCardFloatsOverTheSettingsPage() {
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        startCheck("android:get_usage_stats");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        GuideView guide = null;
        for (android.view.View window : windows.getViews()) {
            if (window.findViewById(com.talleren.lib.permission.ui.R.id.gv_guide_layout) != null) {
                guide = window.findViewById(com.talleren.lib.permission.ui.R.id.gv_guide_layout);
            }
        }
        assertTrue(guide != null && guide.isShown());
    }
}
