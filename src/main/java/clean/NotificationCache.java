package clean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lib.notification.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notifications the cleaner holds: while the cleaner is on, each notification the listener
 * reads is taken off the status bar and kept here, and one notification of the app (id 9001)
 * tells how many are held.
 */
public class NotificationCache {
    public static final int NOTIFY_ID = 9001;
    private static final String CHANNEL_ID = "notification_cleaner";
    private static final NotificationCache instance = new NotificationCache();
    private final List<NotificationInfo> notifyViews = new CopyOnWriteArrayList<>();
    private Context context;

    public static void init(Context context) {
        instance.context = context;
        if (!EventBusHolder.getInstance().isRegistered(instance)) {
            EventBusHolder.getInstance().register(instance);
        }
    }

    public static List<NotificationInfo> getNotifyViews() {
        return instance.notifyViews;
    }

    /**
     * The apps of the held notifications, each once, newest first.
     */
    public static List<String> getCachedList() {
        List<String> packages = new ArrayList<>();
        for (NotificationInfo info : instance.notifyViews) {
            if (!packages.contains(info.packageName)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    public static void clear(Context context) {
        instance.notifyViews.clear();
        setNotifyFlag(context, false);
    }

    /**
     * Shows (true) or takes down (false) the app's notification with the held count.
     */
    public static void setNotifyFlag(Context context, boolean show) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!show || instance.notifyViews.isEmpty()) {
            manager.cancel(NOTIFY_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.string_notification_clean), NotificationManager.IMPORTANCE_LOW));
        }
        Intent click = new Intent("notify_click_action");
        click.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int count = instance.notifyViews.size();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.nc_held_notifications, count, count))
                .setContentText(context.getString(R.string.string_notification_clean_intro))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }

    @Subscribe
    public void onEventMainThread(NotificationEvent event) {
        if (event.type != 5 || !(event.data instanceof NotificationInfo) || context == null || !NotificationAccess.isEnabled(context)) {
            return;
        }
        NotificationInfo info = (NotificationInfo) event.data;
        if (context.getPackageName().equals(info.packageName)) {
            return;
        }
        for (NotificationInfo held : notifyViews) {
            if (held.key != null && held.key.equals(info.key)) {
                notifyViews.remove(held);
            }
        }
        notifyViews.add(0, info);
        EventBusHolder.getInstance().post(new NotificationEvent(2, info.key));
        setNotifyFlag(context, true);
    }
}
