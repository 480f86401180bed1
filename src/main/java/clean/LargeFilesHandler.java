/*
 * Opens the large-files screen for request code 17. It stores the ImageCardItem's dataInfo in
 * AppCleanManager, starts the screen for a result and logs the dataInfo size. Other codes are
 * forwarded.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;

public class LargeFilesHandler implements ActivityHandler {

  @Override public void handle(Activity activity, CardItem item,
      int requestCode, ActivityHandler chain) {
    if (requestCode == 17) {
      // This code must come with an ImageCardItem; any other type throws ClassCastException.
      ImageCardItem cardItemData = (ImageCardItem) item;
      Intent intent = new Intent(activity, LargeFileActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.dataInfo);
      activity.startActivityForResult(intent, requestCode);

      if (null != cardItemData && null != cardItemData.dataInfo) {
        StatsReporter.logClickWithValue("HomePage", "Large Files", null,
            "" + cardItemData.dataInfo.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }

  }

}
