/*
 * Opens the downloads cleaner for request code 14. It logs the click, casts the item to
 * DuplicateItem, stores its data in AppCleanManager and starts the activity for a result. Other
 * codes continue down the chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;

public class DownloadCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 14) {
      StatsReporter.logClick("HomePage", "Downloaded Cleaner", null);
      DuplicateItem cardItemData = (DuplicateItem) item;
      Intent intent = new Intent(activity, DownLoadCleanerActivity.class);
      // The data is set before startActivityForResult, so it is already in the shared manager when
      // the cleaner starts.
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.data);
      activity.startActivityForResult(intent, requestCode);

      if (null != cardItemData && null != cardItemData.data) {
        StatsReporter.logClickWithValue("HomePage", "Downloaded Cleaner", null,
            "" + cardItemData.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }

}
