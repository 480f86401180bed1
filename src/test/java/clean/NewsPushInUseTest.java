package clean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.miletix.filesgo.ui.main.MainActivity;

import localserver.LocalServer;

import org.belrera.push.ThanosPushActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Push is set up when the user agrees on the main screen, so it starts with that screen showing
 * (its own class: the push core is set up once a process).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPushInUseTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void push(Application app, String id, String title) throws Exception {
        String body = new JSONObject().put("message_type", 20).put("title", title).put("content_id", 5).toString();
        JPushInterface.deliverMessage(app, id, new JSONObject().put("messageType", "143").put("module", "1")
                .put("messageId", id).put("time", "1700000000").put("validtime", "3600").put("sid", "s1")
                .put("body", body).toString());
        settle();
    }

    private static boolean pageShown(Application app) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (ThanosPushActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newsPushedRightAfterAgreeingIsPostedAndItsPageWaitsTillTheAppIsLeft() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        settle();

        push(app, "n1", "Storm warning");
        assertFalse(pageShown(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("thanos_push".equals(n.getChannelId())) {
                posted = n;
            }
        }
        assertNotNull(posted);

        main.pause().stop();
        push(app, "n2", "Storm passed");
        assertTrue(pageShown(app));
    }
}
