package clean;

import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the screen on while a scan page is in front.
 */
public class WindowHelper {

    public static void onWindowResume(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void onWindowPause(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
