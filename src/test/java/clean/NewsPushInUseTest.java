package clean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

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

    @Test
    public void newsPushedRightAfterAgreeingIsPostedAndItsPageWaitsTillTheAppIsLeft() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        PushDisplayTest.settle();

        PushDisplayTest.deliverNews(app, "n1", new JSONObject().put("message_type", 20).put("title", "Storm warning"));
        assertNull(PushDisplayTest.started(app, ThanosPushActivity.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("thanos_push".equals(n.getChannelId())) {
                posted = n;
            }
        }
        assertNotNull(posted);

        main.pause().stop();
        PushDisplayTest.deliverNews(app, "n2", new JSONObject().put("message_type", 20).put("title", "Storm passed"));
        assertNotNull(PushDisplayTest.started(app, ThanosPushActivity.class));
    }
}
