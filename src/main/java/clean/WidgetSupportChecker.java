package clean;

import android.os.Build;

/**
 * Whether the system can pin the speed widget (Android 8 and up).
 */
public class WidgetSupportChecker {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
