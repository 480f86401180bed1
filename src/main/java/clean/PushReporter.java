package clean;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reports a page opened from a push notification.
 */
public class PushReporter {
    public static void reportLaunch(Context context, String notificationId) {
        if (TextUtils.isEmpty(notificationId)) {
            return;
        }
        ScreenAnalytics.logNotificationClick("push_launch", context.getPackageName(), notificationId);
    }
}
