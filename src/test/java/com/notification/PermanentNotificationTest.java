package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.utils.DownloadContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermanentNotificationTest {

    @Test
    public void shownAfterBootItsButtonsOpenTheAppAndOffTakesItDown() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(DownloadContract.PERMANENT_NOTIFY_ID);
        // The buttons as the shade shows them: all six, where system actions stop at three.
        View shown = notification.contentView.apply(app, new FrameLayout(app));

        shown.findViewById(R.id.permanent_boost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("extra_action_type", 0));

        shown.findViewById(R.id.permanent_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(DownloadContract.PERMANENT_NOTIFY_ID));
    }
}
