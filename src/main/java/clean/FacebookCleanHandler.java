/*
 * Opens the shared app-clean screen for request code 9, with the ThumbnailItem's data loaded into
 * AppCleanManager first, and logs the data size under Facebook Cleaner. Other codes go on down the
 * chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class FacebookCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 9) {
      ThumbnailItem cardItemData =
          (ThumbnailItem) item;

      // AppCleanActivity is also opened for codes 6 and 8; here it receives this item's data.
      Intent intent = new Intent(activity, AppCleanActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.data);
      activity.startActivityForResult(intent, requestCode);

      if (null != cardItemData && null != cardItemData.data) {
        StatsReporter
            .logClickWithValue("HomePage", "Facebook Cleaner", null, "" + cardItemData.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
