// Stands for the JPush SDK (cn.jpush.android), which no registry serves. init hands the app a
// registration id (made once, kept in the SDK's prefs); deliverMessage / deliverNotification let a test or the start command push what a real push server would send. All
// events reach the app's JPushMessageReceiver as broadcasts inside the package. As the SDK does, a
// delivered notification is posted by the stand-in itself; its tap tells the receiver it was opened.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        send(context, "register", getRegistrationID(context), null, null, null, null);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void deliverMessage(Context context, String msgId, String message) {
        send(context, "message", null, msgId, message, null, null);
    }

    public static void deliverNotification(Context context, String msgId, String title, String content, String extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent opened = event(context, "opened", null, msgId, content, title, extras);
        PendingIntent tap = PendingIntent.getBroadcast(context, msgId.hashCode(), opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "jpush") : new Notification.Builder(context);
        manager.notify(msgId.hashCode(), builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(tap).build());
        send(context, "notification", null, msgId, content, title, extras);
    }

    private static void send(Context context, String event, String registrationId, String msgId, String message, String title, String extras) {
        context.sendBroadcast(event(context, event, registrationId, msgId, message, title, extras));
    }

    private static Intent event(Context context, String event, String registrationId, String msgId, String message, String title, String extras) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_EXTRA, extras);
        return intent;
    }
}
