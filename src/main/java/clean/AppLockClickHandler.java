/*
 * Handles app lock card taps (view type 7) by logging a click and opening the app lock password
 * screen; other types go to next.
 */
package clean;

import android.app.Activity;

import com.kot.applock.activity.AppLockPasswordActivity;

public class AppLockClickHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, CleanItem item, int viewType, ActionHandler next) {
        if (viewType == 7) {
            StatsReporter.logClick("HomePage", "Applock", null);
            AppLockPasswordActivity.start(activity);
        }
        else next.handle(activity, item, viewType, next);
    }
}
