// Stand-in for the notification helper library (org.xal.notificationhelper): posts through NotificationManagerCompat.
package org.xal.notificationhelper.notificationhelperlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class PushNotification {
    private final Context context;
    private final android.app.Notification notification;

    PushNotification(Context context, android.app.Notification notification) {
        this.context = context;
        this.notification = notification;
    }

    public void show(int id) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public void cancel(int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static class Builder {
        private final Context context;
        private final String channelId;
        private String channelName;
        private int importance = NotificationManager.IMPORTANCE_DEFAULT;
        private final NotificationCompat.Builder builder;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            this.channelName = channelId;
            this.builder = new NotificationCompat.Builder(context, channelId);
        }

        public Builder setChannelName(String name) {
            if (name != null) {
                channelName = name;
            }
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setCustomContentView(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public PushNotification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
            return new PushNotification(context, builder.build());
        }
    }
}
