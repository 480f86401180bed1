package clean;

import android.content.Context;

/**
 * Whether the lock screen shows its unlocked state before closing (cloud switch).
 */
public class ActivationChecker {

    public static boolean isActive(Context context) {
        return PropConfig.getInt(context, "applock.prop", "unlocked_state_enable", 0) == 1;
    }
}
