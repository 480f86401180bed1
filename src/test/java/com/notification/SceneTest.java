package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import clean.AppContextHolder;
import clean.NotificationSceneConfig;
import clean.DefaultSharedPrefs;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.ui.CommonPopupDialogActivity;
import com.notification.nc.NotificationCleanActivity;
import com.notification.scene.SceneManager;
import com.notification.scene.SceneMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneTest {

    @Test
    public void notificationCleanSceneComesAfterThreeDaysAndOpensTheCleaner() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SceneManager.setProvider(new NotificationSceneConfig(app));
        DefaultSharedPrefs.putLong(app, "sti_key_scene_nc", System.currentTimeMillis() - 2L * 86400000L);
        SceneMonitor monitor = new SceneMonitor(app);
        monitor.showSceneCheck();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent other; (other = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals("key_scene_nc", other.getStringExtra("key"));
        }

        DefaultSharedPrefs.putLong(app, "sti_key_scene_nc", System.currentTimeMillis() - 4L * 86400000L);
        monitor.showSceneCheck();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scene = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".action.SEND_NOTIFICATION_SCENES", scene.getAction());
        assertEquals("key_scene_nc", scene.getStringExtra("key"));

        scene.setClass(app, CommonPopupDialogActivity.class);
        CommonPopupDialogActivity popup = Robolectric.buildActivity(CommonPopupDialogActivity.class, scene).setup().get();
        popup.findViewById(R.id.uninstall_tv_clean).performClick();
        assertEquals(NotificationCleanActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }
}
