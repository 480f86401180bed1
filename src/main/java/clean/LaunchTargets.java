package clean;

import android.app.Activity;

/**
 * The app's main screen, set by App.onCreate.
 */
public class LaunchTargets {
    public static Class<? extends Activity> mainActivity;
}
