package clean;

import android.content.Context;
import android.os.Build;

import com.talleren.lib.permission.ui.PermissionGuideManager;

/**
 * Usage access for the unused-apps card.
 */
public class UsagePermissionChecker {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isGranted(Context context) {
        return isSupported() && PermissionGuideManager.checkPermissions(context, "android:get_usage_stats");
    }

    public static boolean hasPermission(Context context) {
        return isGranted(context);
    }
}
