package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talleren.lib.permission.ui.PermissionGuideManager;

/**
 * State of the notification cleaner: switched on by the user, and whether the listener holds the
 * notification access.
 */
public class NotificationAccess {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        NotificationCache.init(context);
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_notification_clean_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        DefaultSharedPrefs.putBoolean(context, "key_notification_clean_enabled", enabled);
    }

    public static boolean isMonitorEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_notification_monitor_enabled", false);
    }

    public static boolean isListenerEnabled(Context context) {
        return PermissionGuideManager.checkPermissions(context, "enabled_notification_listeners");
    }

    public static boolean isCardDisabled(Context context) {
        return isEnabled(context) && isListenerEnabled(context);
    }

    public static void onListenerConnected(Context context) {
        DefaultSharedPrefs.putLong(context, "key_notification_listener_connected", System.currentTimeMillis());
    }

    /**
     * Opens the notification cleaner, which asks for the access it lacks.
     */
    public static void requestAccess(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.notification.nc.NotificationCleanActivity");
        activity.startActivity(intent);
    }
}
