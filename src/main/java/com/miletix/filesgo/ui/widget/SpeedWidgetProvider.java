package com.miletix.filesgo.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import clean.MemoryInfo;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;

/**
 * The home-screen speed widget: shows the RAM in use and opens the memory boost (source
 * widget_speed_boost) on a tap.
 */
public class SpeedWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, NotificationBoostActivity.class);
        intent.putExtra("key_notification", "widget_speed_boost");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long total = MemoryInfo.getTotalRam();
        int percent = total > 0 ? (int) (MemoryInfo.getUsedMemory() * 100 / total) : 0;
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_speed_widget);
            views.setTextViewText(R.id.speed_widget_percent, percent + "%");
            views.setOnClickPendingIntent(R.id.speed_widget_root, pendingIntent);
            appWidgetManager.updateAppWidget(id, views);
        }
    }

    /**
     * Redraws every placed speed widget, e.g. after a boost.
     */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, SpeedWidgetProvider.class));
        if (ids != null && ids.length > 0) {
            new SpeedWidgetProvider().onUpdate(context, manager, ids);
        }
    }
}
