package clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

/**
 * Shared-element transitions between the scan, transition and result pages.
 */
public class TransitionUtils {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * How long the window's enter transition lasts, so the list starts after it.
     */
    public static long getEnterDelay(Window window, boolean shared) {
        if (!isSupported() || window == null) {
            return 0;
        }
        android.transition.Transition transition = shared ? window.getSharedElementEnterTransition() : window.getEnterTransition();
        if (transition == null || transition.getDuration() < 0) {
            return 0;
        }
        return transition.getDuration();
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        if (isSupported() && options != null) {
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }
}
