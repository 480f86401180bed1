package clean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The floating ball and floating window switches: one that is on but lost the overlay permission
 * is turned off.
 */
public class FloatBallSettings {

    private static boolean check(Context context, String key) {
        boolean on = DefaultSharedPrefs.getBoolean(context, key, false);
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            DefaultSharedPrefs.putBoolean(context, key, false);
            return false;
        }
        return on;
    }

    public static boolean checkFloatBall(Context context) {
        return check(context, "key_float_ball_enabled");
    }

    public static boolean checkFloatWindow(Context context) {
        return check(context, "key_float_window_enabled");
    }
}
