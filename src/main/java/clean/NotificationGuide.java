package clean;

import android.app.Activity;
import android.widget.Toast;

import com.miletix.filesgo.R;

/**
 * The hint that shows over a system settings page while the user is sent there to switch on a
 * permission.
 */
public class NotificationGuide {
    private final Toast toast;

    private NotificationGuide(Activity activity, int textRes) {
        toast = Toast.makeText(activity.getApplicationContext(), textRes, Toast.LENGTH_LONG);
        toast.show();
    }

    public static NotificationGuide showStorageGuide(Activity activity) {
        return new NotificationGuide(activity, R.string.guide_storage_setting);
    }

    public static NotificationGuide showNotificationGuide(Activity activity) {
        return new NotificationGuide(activity, R.string.guide_notification_setting);
    }

    public void hide() {
        toast.cancel();
    }
}
