package clean;

import android.content.Context;
import android.os.Build;

/**
 * What this device asks of the app. appContext is set by AppContextHolder.init.
 */
public class DeviceFeatureChecker {
    public static Context appContext;

    /**
     * Storage needs a runtime permission from Android 6; from Android 11 the write permission no
     * longer applies.
     */
    public static boolean needStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }
}
