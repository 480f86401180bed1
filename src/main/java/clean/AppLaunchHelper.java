package clean;

import android.content.Context;

/**
 * Counts the app's launches from the splash and stamps the last one.
 */
public class AppLaunchHelper {

    public static void onAppLaunch(Context context) {
        DefaultSharedPrefs.putInt(context, "key_app_launch_count", DefaultSharedPrefs.getInt(context, "key_app_launch_count", 0) + 1);
        DefaultSharedPrefs.putLong(context, "key_app_last_launch_time", System.currentTimeMillis());
    }
}
