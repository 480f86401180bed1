/*
 * Opens the document cleaner for request code 16. It hands the BigFileItem's data to
 * AppCleanManager before the activity starts, then logs the click with the data size. Other codes
 * go to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;

public class DocCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 16) {
      StatsReporter.logClick("HomePage", "Document Cleaner", null);
      // For this code, any other item type throws ClassCastException here.
      BigFileItem cardItemData = (BigFileItem) item;

      Intent intent = new Intent(activity, DocCleanerActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.data);
      activity.startActivityForResult(intent, requestCode);

      if (null != cardItemData && null != cardItemData.data) {
        StatsReporter
            .logClickWithValue("HomePage", "Document Cleaner", null, "" + cardItemData.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
