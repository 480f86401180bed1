package clean;

import android.app.Application;
import android.content.ComponentName;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.Log;

/**
 * Main-process services started after the agreement: asks the system to bind the app's
 * notification listener again when the user has granted notification access.
 */
public class ExtraServicesInit {

    public static void init(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        ComponentName listener = new ComponentName(application, "com.notification.service.NLService");
        String enabled = Settings.Secure.getString(application.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null || !enabled.contains(listener.flattenToString())) {
            return;
        }
        try {
            NotificationListenerService.requestRebind(listener);
        } catch (Exception e) {
            Log.w("ExtraServicesInit", "rebind", e);
        }
    }
}
