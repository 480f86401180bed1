/*
 * Request code 11 stores the ResidualItem's data in AppCleanManager, opens the video cleaner for a
 * result with from_source 1, and logs the data size. Other codes go to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;

public class VideoCleanHandler implements ActivityHandler {

  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    if (requestCode == 11) {
      // For this code, any other item type throws ClassCastException.
      ResidualItem cardItemData =
          (ResidualItem) item;
      Intent intent1 = new Intent(activity, VideoCleanerActivity.class);
      intent1.putExtra("from_source", 1);
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.data);
      activity.startActivityForResult(intent1, requestCode);

      if (null != cardItemData && null != cardItemData.data) {
        StatsReporter
            .logClickWithValue("HomePage", "Videos Clean", null, "" + cardItemData.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
