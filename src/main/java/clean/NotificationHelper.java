package clean;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notifications of the app's pages.
 */
public class NotificationHelper {

    /** A page opened from a notification clears that notification (its id as text). */
    public static void handleNotification(String notificationId) {
        Context context = AppContextHolder2.getAppContext();
        if (context == null) {
            return;
        }
        try {
            int id = Integer.parseInt(notificationId);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(id);
            }
        } catch (NumberFormatException e) {
        }
    }
}
