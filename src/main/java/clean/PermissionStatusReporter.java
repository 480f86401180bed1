/*
 * Writes "1"/"0" strings describing permission and setting states into the given Bundle, but only
 * while feature flag 1 is set. The bundle is then handed to AdActivityNames.fillBundle whether or
 * not the flag is set.
 */
package clean;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

public class PermissionStatusReporter {

    public static void reportPermissionStatus(Context context, Bundle params) {
        // With the flag off, none of these keys is written, but fillBundle at the end still runs.
        if (FeatureGate.hasFlag(AppConfig.getFeatureFlags(), 1)) {
            // The usage-stats key is added only where UsagePermissionChecker reports support. The
            // two notification keys below likewise depend on DensityUtils.isSupported(true).
            if (UsagePermissionChecker.isSupported()) {
                if (UsagePermissionChecker.isGranted(context)) {
                    params.putString("android.permission.PACKAGE_USAGE_STATS_s", "1");
                } else {
                    params.putString("android.permission.PACKAGE_USAGE_STATS_s", "0");
                }
            }

            if (DensityUtils.isSupported(true)) {
                params.putString("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE_s",
                        NotificationAccess.isListenerEnabled(context) ? "1" : "0");
                params.putString("notification_cleaner_enabled_s", NotificationAccess.isEnabled(context) ? "1" : "0");
            }

            params.putString("anti_virus_rtp_s", AntiVirusSettings.isRealtimeProtectionEnabled(context) ? "1" : "0");
            params.putString("usage_access_s", UsageAccessUtils.hasUsageAccess(context) ? "1" : "0");
            // Disabled app notifications give "0" and enabled ones give "1".
            params.putString("notific_service_enable_s",
                    !NotificationManagerCompat.from(context).areNotificationsEnabled() ? "0" : "1");
        }

        AdActivityNames.fillBundle(context, params);
    }
}
