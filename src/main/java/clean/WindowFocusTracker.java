package clean;

import android.content.Context;

/**
 * Stamps when the main screen last got the window focus.
 */
public class WindowFocusTracker {

    public static void onWindowFocused(Context context) {
        DefaultSharedPrefs.putLong(context, "key_main_window_focus_time", System.currentTimeMillis());
    }
}
