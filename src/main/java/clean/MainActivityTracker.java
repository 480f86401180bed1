package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miletix.filesgo.ui.main.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Knows whether the main screen is alive, so that leaving a screen opened from outside the app
 * goes back to it.
 */
public class MainActivityTracker {
    private static WeakReference<Context> mainRef;

    public static void track(Context context) {
        mainRef = new WeakReference<>(context);
    }

    public static void untrack(Activity activity) {
        if (mainRef != null && mainRef.get() == activity) {
            mainRef = null;
        }
    }

    public static boolean isMainAlive() {
        return mainRef != null && mainRef.get() != null;
    }

    /**
     * Opens the main screen when a screen is left and the main screen is not alive.
     */
    public static void trackBack(Activity activity, int tab) {
        if (!isMainAlive()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
