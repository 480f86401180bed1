/*
 * Adds permission and protection states to a Bundle as "1" or "0" strings, but only when
 * ReportPolicy.shouldReport allows it. Some keys depend on the API level or on
 * DensityUtils.isSupported(true), so a caller can find a key missing rather than set to "0".
 */
package clean;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.dranetix.av.lib.helper.AntiVirusHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talleren.lib.permission.ui.PermissionGuideManager;

public class PermissionStateBundler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putPermissionStates(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, null, changeQuickRedirect, true, 24729, new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // When reporting is declined, the bundle is returned unchanged.
        if (ReportPolicy.shouldReport(AppContextHolder.getContext(), 1)) {

            // Below API 21 the usage-stats key is never written, rather than written as "0".
            boolean hasUsagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

            if (hasUsagePermission) {
                // Permission checks use the application context, while the other
                // checks use the context that was passed in.
                hasUsagePermission = PermissionGuideManager.checkPermissions(AppContextHolder.getContext(), "android:get_usage_stats");
                bundle.putString("android.permission.PACKAGE_USAGE_STATS_s", hasUsagePermission ? "1" : "0");
            }

            // The listener permission and the notification cleaner state are reported together,
            // and only when this check passes.
            if (DensityUtils.isSupported(true)) {
                boolean hasNotificationPermission = PermissionGuideManager.checkPermissions(AppContextHolder.getContext(), "enabled_notification_listeners");
                bundle.putString("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE_s", hasNotificationPermission ? "1" : "0");
                boolean hasCleaner = NotificationAccess.isEnabled(context);
                bundle.putString("notification_cleaner_enabled_s", hasCleaner ? "1" : "0");
            }

            // The real-time protection state and the system notification switch are written on
            // every allowed call, using the caller's context.
            boolean hasOpenKernel = AntiVirusHelper.isRealTimeProtectionEnabled(context);
            bundle.putString("anti_virus_rtp_s", hasOpenKernel ? "1" : "0");

            boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            bundle.putString("notific_service_enable_s", notificationEnabled ? "1" : "0");
        }
    }
}
