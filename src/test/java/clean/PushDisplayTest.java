package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import cn.jpush.android.api.JPushInterface;

import com.peltevio.sdk.jpush.JCustomMessage;
import com.peltevio.sdk.jpush.JNotificationMessage;
import com.peltevio.sdk.jpush.JOfflineMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.belrera.news.NewsDetailActivity;
import org.belrera.push.R;
import org.belrera.push.ThanosPushActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDisplayTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private Application start() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Accepting the agreement sets up the modules, push among them.
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        settle();
        return app;
    }

    /** The next screen of that class that the app started, or null. */
    static Intent started(Application app, Class<?> cls) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** A pushed news message, as the push service hands it to the app. */
    static void deliverNews(Application app, String id, JSONObject body) throws Exception {
        JPushInterface.deliverMessage(app, id, new JSONObject().put("messageType", "143").put("module", "1")
                .put("messageId", id).put("time", "1700000000").put("validtime", "3600").put("sid", "s1")
                .put("body", body.toString()).toString());
        settle();
    }

    @Test
    public void pushedNewsWaitsForTheUnlockAndItsPageOpensTheArticle() throws Exception {
        Application app = start();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).turnScreenOn(false);
        deliverNews(app, "n1", new JSONObject().put("message_type", 20).put("title", "Rain tonight")
                .put("description", "Bring an umbrella").put("content_id", 77));
        assertNull(started(app, ThanosPushActivity.class));

        shadowOf(power).turnScreenOn(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
        Intent shown = started(app, ThanosPushActivity.class);
        ThanosPushActivity page = Robolectric.buildActivity(ThanosPushActivity.class, shown).setup().get();
        assertEquals("Rain tonight", ((android.widget.TextView) page.findViewById(R.id.thanos_push_title_tv)).getText().toString());

        page.findViewById(R.id.thanos_push_root).performClick();
        Intent article = started(app, NewsDetailActivity.class);
        assertEquals(77, ((Item) article.getSerializableExtra("e_n_i")).contentId);
    }

    @Test
    public void pushedNewsWithoutItsValidTimeIsDropped() throws Exception {
        Application app = start();
        JPushInterface.deliverMessage(app, "n2", new JSONObject().put("messageType", "143").put("module", "1")
                .put("messageId", "n2").put("time", "1700000000").put("sid", "s1")
                .put("body", new JSONObject().put("message_type", 20).put("title", "Rain tonight")
                        .put("content_id", 78).toString()).toString());
        settle();
        assertNull(started(app, ThanosPushActivity.class));
    }

    @Test
    public void deliveredNotificationShowsAndItsTapReachesTheAppsHandler() throws Exception {
        Application app = start();
        final List<String> opened = new ArrayList<>();
        Field listener = JPushManager.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        listener.set(null, new PushEventListener() {
            public void onCustomMessageArrived(Context context, JCustomMessage message) {
            }

            public void onNotifyMessageArrived(Context context, JNotificationMessage message) {
            }

            public void onNotifyMessageOpened(Context context, JNotificationMessage message) {
                opened.add(message.msgId + ":" + message.notificationTitle);
            }

            public void onMultiActionClicked(Context context, Intent intent) {
            }

            public void onOfflineMessageClicked(Context context, JOfflineMessage message) {
            }
        });
        JPushInterface.deliverNotification(app, "m9", "Weekly report", "3 GB cleaned", "{}");
        settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Weekly report".equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                notification = n;
            }
        }
        assertEquals("3 GB cleaned", shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        settle();
        assertEquals("[m9:Weekly report]", opened.toString());
    }
}
