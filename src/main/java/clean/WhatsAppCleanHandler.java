/*
 * Request code 8 logs a WhatsApp Cleaner click, loads the WhatsAppFilesItem's fileData into
 * AppCleanManager and opens the shared app-clean screen for a result. Other codes continue down
 * the chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class WhatsAppCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 8) {
      StatsReporter.logClick("HomePage", "WhatsApp Cleaner", null);
      WhatsAppFilesItem cardItemData =
          (WhatsAppFilesItem) item;

      Intent intent1 = new Intent(activity, AppCleanActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.fileData);
      activity.startActivityForResult(intent1, requestCode);

      if (null != cardItemData && null != cardItemData.fileData) {
        // Sent only when fileData exists, with its size as the text value; for example, 40 logs
        // "40".
        StatsReporter.logClickWithValue("HomePage", "WhatsApp Cleaner", null,
            "" + cardItemData.fileData.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
