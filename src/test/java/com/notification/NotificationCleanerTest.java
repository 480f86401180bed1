package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import clean.AppContextHolder;
import clean.EventBusHolder;
import clean.NotificationAccess;
import clean.NotificationCache;
import clean.NotificationEvent;
import clean.NotificationSceneConfig;

import com.lib.notification.R;
import com.notification.nc.NotificationCleanActivity;
import com.notification.scene.SceneManager;
import com.notification.service.NLService;
import com.talleren.lib.permission.ui.GuideConfig;
import com.talleren.lib.permission.ui.PermissionGuideManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationCleanerTest {
    private Application app;
    private ServiceController<NLService> controller;
    private NLService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PermissionGuideManager.setConfig(new GuideConfig.GuideConfigBuilder().build());
        SceneManager.setProvider(new NotificationSceneConfig(app));
        NotificationAccess.init(app);
        NotificationCache.clear(app);
        NotificationAccess.setEnabled(app, true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        controller = Robolectric.buildService(NLService.class).create();
        service = controller.get();
        service.onListenerConnected();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private Notification notification(String title, String text, int flags) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        n.flags |= flags;
        return n;
    }

    @Test
    public void heldNotificationsAreListedAndCleaned() {
        shadowOf(service).addActiveNotification("com.other.app", 7, notification("Sale", "50% off today", 0));
        EventBusHolder.getInstance().post(new NotificationEvent(4));

        assertEquals(1, NotificationCache.getNotifyViews().size());
        assertEquals("Sale", NotificationCache.getNotifyViews().get(0).title);
        assertEquals("50% off today", NotificationCache.getNotifyViews().get(0).text);
        assertEquals(0, service.getActiveNotifications().length);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationCache.NOTIFY_ID));

        NotificationCleanActivity activity = Robolectric.buildActivity(NotificationCleanActivity.class).setup().get();
        String listed = ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.ll_nc_list)).getChildAt(1)).getText().toString();
        assertEquals("Sale: 50% off today", listed);
        activity.findViewById(R.id.btn_nc_clean).performClick();

        assertTrue(NotificationCache.getNotifyViews().isEmpty());
        assertNull(shadowOf(manager).getNotification(NotificationCache.NOTIFY_ID));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.miletix.filesgo.ui.result.ResultCommonTransitionActivity", result.getComponent().getClassName());
        assertEquals(308, result.getIntExtra("RESULT_TYPE", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ongoingNotificationIsNotTaken() {
        shadowOf(service).addActiveNotification("com.music.app", 3, notification("Playing", "Song", Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        StatusBarNotification sbn = service.getActiveNotifications()[0];
        service.onNotificationPosted(sbn);
        assertTrue(NotificationCache.getNotifyViews().isEmpty());
        assertEquals(1, service.getActiveNotifications().length);
    }
}
