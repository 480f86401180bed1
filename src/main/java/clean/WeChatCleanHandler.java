/*
 * Opens the shared app-clean screen for request code 6, with the WeChatFilesItem's fileData stored
 * in AppCleanManager first, then logs the click value and a weChatClean event. Other codes are
 * forwarded.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class WeChatCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 6) {
      WeChatFilesItem cardItemData = (WeChatFilesItem) item;

      Intent intent1 = new Intent(activity, AppCleanActivity.class);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(null != cardItemData ? cardItemData.fileData : null);
      activity.startActivityForResult(intent1, requestCode);

      if (null != cardItemData && null != cardItemData.fileData) {
        // Both events are sent only when the item and its fileData exist.
        StatsReporter.logClickWithValue(
            "HomePage",
            "WeChat Cleaner",
            null,
            "" + (cardItemData.fileData.size));

        StatsReporter
            .logEvent("weChatClean", null, "weChatCleanFoot", "weChatad");
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
