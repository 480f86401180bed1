/*
 * For request code 19, hands the ResidualFilesItem's group to the tracker, opens the low-image
 * screen for a result and logs the group size; other codes move on down the chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;

public class LowImageHandler implements ActionHandler {

  @Override public void handle(Activity activity, CleanItem item,
      int requestCode, ActionHandler chain) {
    if (requestCode == 19) {
      ResidualFilesItem obsoleteApkItem = (ResidualFilesItem) item;
      Intent intent = new Intent(activity, LowImageActivity.class);
      ActionTracker.getInstance().track(obsoleteApkItem.group);
      activity.startActivityForResult(intent, requestCode);
      if (null != obsoleteApkItem && null != obsoleteApkItem.group) {
        // The event label is Duplicate Files, and the value is the group size as text.
        ScreenAnalytics.logClickWithValue("HomePage", "Duplicate Files", null,
            "" + obsoleteApkItem.group.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }

  }
}
