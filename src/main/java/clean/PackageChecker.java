package clean;

import android.content.Context;

/**
 * Whether a package is installed on the device.
 */
public class PackageChecker {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
