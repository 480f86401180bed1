package clean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.peltevio.sdk.push.model.PushMessage;

/**
 * Shows each message that no other handler takes as a notification; a click on it comes back
 * through the dispatcher and goes to the app's PushListener.
 */
public class DefaultPushHandler extends PushHandler {

    @Override
    public void onReceive(PushMessage message, NotificationStyle style, Context context) {
        PushMessageStore.markRead(context, message);
        if (style == null) {
            return;
        }
        int icon = context.getApplicationInfo().icon;
        PushListener listener = PushCallbackRegistry.getListener();
        PushStyle pushStyle = listener == null ? null : listener.getStyle(style.getMessageType());
        if (pushStyle != null) {
            icon = pushStyle.getSmallIcon();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent("com.peltevio.push.onreceivemsg.click");
        click.setPackage(context.getPackageName());
        click.putExtra("CLICK_TYPE", false);
        click.putExtra("CLICK_OBJ", message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) message.id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(icon)
                .setContentTitle(style.getTitle())
                .setContentText(style.getDescription())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify((int) message.id, builder.build());
    }

    @Override
    public void onDismiss(PushMessage message, NotificationStyle style, Context context) {
        PushMessageStore.markRead(context, message);
    }

    @Override
    public void onClick(PushMessage message, NotificationStyle style, Context context) {
        PushListener listener = PushCallbackRegistry.getListener();
        if (listener != null) {
            listener.onMessageClicked(message.messageId, style == null ? null : style.getActionMain(), false, message.sid);
        }
    }

    @Override
    public PopType getPopType() {
        return PopType.POP_BY_SDK;
    }
}
