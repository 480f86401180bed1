/*
 * Request code 4 logs a click, opens the notification cleaner, saves the first_enter_nc_func flag
 * as true and posts a NotificationCleanEvent on the event bus; other codes pass on.
 */
package clean;

import android.app.Activity;

public class NotificationCleanHandler implements ActivityHandler {
  @Override public void handle(Activity activity, CardItem item,
      int requestCode, ActivityHandler chain) {
    if (requestCode == 4) {
      StatsReporter.logClick("HomePage", "Notification Cleaner", null);
      NotificationHelper.openNotificationCleaner(activity);
      PrefHelper.putBoolean(activity,
          "first_enter_nc_func", true);
      EventBusHolder.getInstance().post(new NotificationCleanEvent());
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }

}
