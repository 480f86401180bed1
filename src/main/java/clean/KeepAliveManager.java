package clean;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

/**
 * Keeps the app's background service running in the main process. An isolated process is
 * restricted: App sets nothing up there.
 */
public class KeepAliveManager {
    private static boolean restricted;

    public static void init(Application application) {
        restricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Process.isIsolated();
    }

    public static boolean isRestricted() {
        return restricted;
    }

    public static void start(Application application, String processName) {
        if (restricted || !application.getPackageName().equals(processName)) {
            return;
        }
        try {
            application.startService(new Intent().setClassName(application, "com.miletix.filesgo.service.BackgroundService"));
        } catch (Exception e) {
            // Background start limits of Android 8+ refuse the start while the app is in the
            // background; the bound service keeps running then.
            Log.w("KeepAliveManager", "start", e);
        }
    }
}
