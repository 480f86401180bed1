package clean;

import android.content.Context;
import android.content.Intent;

/**
 * Unlock state of the lock screen, the way out of it (back to the home screen), and the ad state
 * of the lock screen (from the cloud configuration, 0 = no ad).
 */
public class AppLockChecker {
    private static boolean unlocked = false;

    public static void setUnlocked(Context context, boolean value) {
        unlocked = value;
    }

    public static boolean isUnlocked() {
        return unlocked;
    }

    public static void onLockExit(Context context) {
        unlocked = false;
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(home);
        } catch (Exception e) {
        }
    }

    public static int getAdState(Context context) {
        return PropConfig.getInt(context, "juhe_result_ads_config.prop", "applock_ad_enable", 0);
    }
}
