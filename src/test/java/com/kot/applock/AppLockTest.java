package com.kot.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import clean.AppContextHolder;
import clean.AppLockRecommendDialog;
import clean.LockConfig;

import com.kot.applock.activity.AppLockMainActivity2;
import com.kot.applock.activity.AppLockPasswordActivity;
import com.kot.applock.service.AppLockService;
import com.kot.applock.widget.UnlockView;
import com.talleren.lib.permission.ui.GuideConfig;
import com.talleren.lib.permission.ui.PermissionGuideManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PermissionGuideManager.setConfig(new GuideConfig.GuideConfigBuilder().build());
    }

    private void enter(AppLockPasswordActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.applock_password)).setText(password);
        activity.findViewById(R.id.applock_ok).performClick();
    }

    @Test
    public void passwordIsSetOnceThenAsked() {
        AppLockPasswordActivity.start(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        AppLockPasswordActivity first = Robolectric.buildActivity(AppLockPasswordActivity.class, start).setup().get();
        enter(first, "1234");
        enter(first, "1243");
        assertFalse(LockConfig.hasPassword(app));
        enter(first, "1234");
        enter(first, "1234");
        assertEquals(AppLockMainActivity2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        AppLockPasswordActivity second = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get();
        enter(second, "0000");
        assertEquals(app.getString(R.string.applock_wrong_password), ((TextView) second.findViewById(R.id.applock_tip)).getText().toString());
        assertFalse(second.isFinishing());
        enter(second, "1234");
        assertTrue(second.isFinishing());
    }

    @Test
    public void unlockViewRefusesWrongPassword() {
        LockConfig.setPassword(app, "2580");
        final List<String> calls = new ArrayList<>();
        UnlockView view = new UnlockView(app, 1);
        view.initViews();
        view.setUnlockViewCallback(new UnlockView.UnlockCallback() {
            public void onMoreClick() {
            }

            public void onUnlockSuccess() {
                calls.add("success");
            }

            public boolean onCloseRequested() {
                return false;
            }

            public void onFinish(int errorCode) {
                calls.add("finish");
            }

            public boolean isOverlayMode() {
                return true;
            }
        });
        view.resetState();
        EditText password = view.findViewById(R.id.applock_password);
        password.setText("1111");
        view.findViewById(R.id.applock_unlock).performClick();
        assertTrue(calls.isEmpty());
        assertEquals("", password.getText().toString());
        password.setText("2580");
        view.findViewById(R.id.applock_unlock).performClick();
        assertEquals("[success, finish]", calls.toString());
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPassword() {
        LockConfig.setPassword(app, "2580");
        LockConfig.setLocked(app, "com.example.chat", true);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.chat", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        UnlockView view = (UnlockView) windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("com.example.chat", view.getPkgName());
        EditText password = view.findViewById(R.id.applock_password);
        password.setText("1111");
        view.findViewById(R.id.applock_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        password.setText("2580");
        view.findViewById(R.id.applock_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void appLockRecommendDialogComesBackAfterTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AppLockRecommendDialog.newInstance(3).show(controller.get().getSupportFragmentManager(), "recommend");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("recommend") instanceof AppLockRecommendDialog);
    }
}
