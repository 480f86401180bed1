/*
 * Opens the duplicate-files cleaner for request code 18, passing the SystemJunkItem's data through
 * AppCleanManager and logging its size; other codes are forwarded.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.duplicateclean.DuplicateCleanerActivity;

public class DuplicateCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 18) {
      StatsReporter.logClick("HomePage", "Duplicate Files", null);
      SystemJunkItem cardItemData = (SystemJunkItem) item;
      Intent intent = new Intent(activity, DuplicateCleanerActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(null != cardItemData ? cardItemData.data : null);
      activity.startActivityForResult(intent, requestCode);
      if (null != cardItemData && null != cardItemData.data) {
        // Logged only when both the item and its data exist; for example, a data size of 3 logs
        // "3".
        StatsReporter.logClickWithValue("HomePage", "Duplicate Files", null,
            "" + cardItemData.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }

}
