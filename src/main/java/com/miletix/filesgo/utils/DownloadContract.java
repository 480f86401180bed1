package com.miletix.filesgo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import clean.NotificationAccess;
import clean.DefaultSharedPrefs;

import com.miletix.filesgo.R;
import com.notification.receiver.PermanentNotificationReceiver;

/**
 * Whether the settings list shows its notification row: only while notification access is off.
 */
public class DownloadContract {

    public static boolean shouldShow(Context context) {
        return !NotificationAccess.isEnabled(context);
    }

    /** The permanent notification's id and its buttons' action types (-1 is the body). */
    public static final int PERMANENT_NOTIFY_ID = 9002;
    private static final int[] ACTION_TYPES = {1, 2, 5, 11, -3};
    private static final int[] ACTION_LABELS = {R.string.permanent_boost, R.string.permanent_cpu, R.string.permanent_junk, R.string.permanent_antivirus, R.string.permanent_settings};
    private static final int[] ACTION_IDS = {R.id.permanent_boost, R.id.permanent_cpu, R.id.permanent_junk, R.id.permanent_antivirus, R.id.permanent_settings};

    public static boolean isEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_permanent_notification_enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        DefaultSharedPrefs.putBoolean(context, "key_permanent_notification_enabled", enabled);
        update(context);
    }

    private static PendingIntent actionIntent(Context context, int actionType) {
        Intent intent = new Intent("com.albeno.security.pro.receiver.permanent.action");
        intent.setClass(context, PermanentNotificationReceiver.class);
        intent.putExtra("action_type", actionType);
        return PendingIntent.getBroadcast(context, 100 + actionType, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Shows the permanent notification while it is switched on, takes it down otherwise. */
    public static void update(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!isEnabled(context)) {
            manager.cancel(PERMANENT_NOTIFY_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("permanent", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "permanent")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(actionIntent(context, -1))
                .setOngoing(true);
        // The system shows three actions at most, so the six buttons are a view of their own.
        RemoteViews buttons = new RemoteViews(context.getPackageName(), R.layout.notification_permanent);
        for (int i = 0; i < ACTION_TYPES.length; i++) {
            buttons.setTextViewText(ACTION_IDS[i], context.getString(ACTION_LABELS[i]));
            buttons.setOnClickPendingIntent(ACTION_IDS[i], actionIntent(context, ACTION_TYPES[i]));
        }
        buttons.setTextViewText(R.id.permanent_off, context.getString(R.string.permanent_off));
        buttons.setOnClickPendingIntent(R.id.permanent_off, actionIntent(context, -2));
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(buttons);
        manager.notify(PERMANENT_NOTIFY_ID, builder.build());
    }
}
