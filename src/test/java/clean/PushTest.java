package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.peltevio.sdk.jpush.JPushMessageActivity;

import com.miletix.filesgo.R;

import java.io.File;
import java.io.FileWriter;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private Application startPush() throws Exception {
        server = LocalServer.start();
        server.put("/v1/bind", "{\"errno\":0,\"errmsg\":\"ok\"}");
        final Application app = RuntimeEnvironment.getApplication();
        FileWriter prop = new FileWriter(new File(app.getFilesDir(), "push_global.prop"));
        prop.write("push_host1=push.host.example\npush_host2=push.host.example\n");
        prop.close();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        // As App.initPush does.
        PushManager.init(100252, 143, 260);
        PushManager.registerHandler(new DefaultPushHandler());
        PushCallbackRegistry.setListener(new PushListener() {
            @Override
            public void onMessageClicked(String str, String str2, boolean z, String str3) {
                app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            }

            @Override
            public PushStyle getStyle(int i) {
                return null;
            }
        });
        return app;
    }

    private Intent awaitStartedActivity(Application app) throws Exception {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        return started;
    }

    @Test
    public void registersBindsAndShowsPushedMessage() throws Exception {
        Application app = startPush();

        LocalServer.Request bind = null;
        for (int i = 0; i < 100 && bind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            bind = server.await("/v1/bind", 50);
        }
        assertNotNull(bind);
        assertEquals(JPushInterface.getRegistrationID(app), bind.param("token"));
        assertEquals("com.shsp.cleanmaster", bind.param("client_id"));
        assertEquals("push.host.example", bind.host);

        String body = "{\"message_type\":7,\"card_style\":2,\"title\":\"Storage is full\",\"description\":\"Clean now\",\"action_main\":\"clean\"}";
        JPushInterface.deliverMessage(app, "m1", "{\"messageType\":\"143\",\"module\":\"1\",\"messageId\":\"m1\",\"time\":\"1700000000\","
                + "\"validtime\":\"3600\",\"sid\":\"s1\",\"body\":" + org.json.JSONObject.quote(body) + "}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Storage is full", shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        Intent started = awaitStartedActivity(app);
        assertNotNull(started);
        assertEquals("com.miletix.filesgo.ui.splash.SplashActivity", started.getComponent().getClassName());

        // A click on a notification that the push SDK drew while the app was away (offline
        // message) opens the app too, but only for this app's message type.
        String offlineBody = new JSONObject().put("message_type", 7).put("title", "Hi").toString();
        Intent click = new Intent().setData(Uri.parse(new JSONObject().put("msg_id", "m2")
                .put("n_extras", new JSONObject().put("messageType", "99").put("module", "1").put("messageId", "m2")
                        .put("time", "1700000000").put("validtime", "3600").put("sid", "s2").put("body", offlineBody).toString()).toString()));
        Robolectric.buildActivity(JPushMessageActivity.class, click).create();
        assertEquals(null, awaitStartedActivity(app));
        click.setData(Uri.parse(click.getData().toString().replace("\\\"99\\\"", "\\\"143\\\"")));
        Robolectric.buildActivity(JPushMessageActivity.class, click).create();
        assertNotNull(awaitStartedActivity(app));
    }
}
