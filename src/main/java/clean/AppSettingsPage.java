package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a settings page for the special permission rules.
 */
public class AppSettingsPage {

    public static boolean open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
