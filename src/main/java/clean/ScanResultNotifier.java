package clean;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dranetix.av.R;
import com.dranetix.av.ui.activity.AntivirusResultActivity;

import java.util.Locale;

/**
 * The "threats found" notification of a background scan, which opens the result list.
 */
public class ScanResultNotifier {
    private static final int NOTIFY_ID = 2005;

    public static void notifyResult(Context context, int threatCount) {
        if (threatCount <= 0) {
            clear(context);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("security_notification_channelid",
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, AntivirusResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "security_notification_channelid")
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentTitle(String.format(Locale.US, context.getString(R.string.av_result_threats), threatCount))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public static void clear(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}
