/*
 * Handles APK card taps (view type 15). It hands the item's APK group to the shared ActionTracker,
 * opens the app manager for a result and logs the click, plus the group size when it is known.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

public class ApkFilesClickHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, CleanItem item, int viewType, ActionHandler next) {
        if (viewType == 15) {
            StatsReporter.logClick("HomePage", "APK Files", null);
            // Unchecked cast: a type-15 item of any other class throws ClassCastException here.
            ApkFileItem data = (ApkFileItem) item;
            Intent intent = new Intent(activity, AppManagerActivity.class);
            intent.putExtra("key_intent_from_code", 102);
            ActionTracker manager = ActionTracker.getInstance();
            // The shared tracker gets the APK group before the activity is launched.
            manager.track(data.apkInfo);
            // The request code is the view type, 15.
            activity.startActivityForResult(intent, data.getViewType());
            if (data != null && data.apkInfo != null) {
                StatsReporter.logClickWithSize("HomePage", "APK Files", null, String.valueOf(data.apkInfo.size));
            }
        }
        else next.handle(activity, item, viewType, next);
    }
}
