package org.belrera.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import clean.AppContextHolder;

import com.miletix.filesgo.R;

import java.io.File;

import org.belrera.push.config.PushSettings;
import org.belrera.push.internal.ThanosPushCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsPushTest {

    private PushInfo push(String title, long age) {
        PushInfo info = new PushInfo();
        info.title = title;
        info.content = "body of " + title;
        info.timestamp = System.currentTimeMillis() - age;
        return info;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The screen comes on locked (the push stays kept), then the user unlocks. */
    private void unlock(Application app) throws Exception {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(true);
        settle();
        shadowOf(keyguard).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
    }

    @Test
    public void pushKeptWhileScreenOffIsShownOnUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster",
                com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);
        ThanosPushCore.init(app, new PushSettings("News", R.drawable.ic_launcher, R.drawable.ic_launcher));
        ThanosPushCore core = ThanosPushCore.getInstance(app);
        File kept = new File(app.getFilesDir(), "pmi");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        assertTrue(core.tryShowActivity(push("Old story", 2 * 86400 * 1000L)));
        assertTrue(kept.exists());
        unlock(app);
        // Older than a day: dropped, nothing shown.
        assertFalse(kept.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        core.tryShowActivity(push("Fresh story", 1000));
        // One of the app's own pages is on screen: the push becomes a notification.
        Robolectric.buildActivity(Activity.class).setup();
        unlock(app);
        assertFalse(kept.exists());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Fresh story", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, ThanosPushCore.pendingNotificationIds.size());
    }
}
