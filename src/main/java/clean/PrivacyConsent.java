package clean;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/**
 * Guards of the app's dialogs: whether their window can still be shown, and repeated taps.
 */
public class PrivacyConsent {
    private static final long FAST_CLICK_GAP = 500;
    private static long lastClickTime;

    /**
     * A dialog can be shown over a context that is not a finishing or destroyed activity.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean canShow(Context context) {
        return isContextAlive(context);
    }

    /**
     * True for a tap that follows the last one within half a second.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_GAP;
        lastClickTime = now;
        return fast;
    }
}
