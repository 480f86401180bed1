package clean;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Names and settings of the ad screens: the splash ad activity, whether an exit keeps the task
 * (so a pending ad can still show), and the overlay permission that the ad popups need.
 */
public class AdActivityNames {
    private static final String SPLASH_ACTIVITY = "org.lorvaria.mediation.core.wrapperads.SplashAdActivity";

    public static String getActivityName() {
        return SPLASH_ACTIVITY;
    }

    public static boolean shouldMoveTaskToBack() {
        return "1".equals(AppContextHolder.getString("juhe_exit_config.prop", "exit_move_task_back", "0"));
    }

    public static void fillBundle(Context context, Bundle params) {
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        params.putString("draw_overlay_s", overlay ? "1" : "0");
    }
}
