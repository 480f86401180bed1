package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity;

public class AudioCleanHandler implements ActivityHandler {
  @Override
  public void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain) {
    // Code 13 must come with a MediaCardItem, or the cast throws ClassCastException. Any other
    // code goes to the next handler.
    if (requestCode == 13) {
      MediaCardItem cardItemData =
          (MediaCardItem) item;
      Intent intent1 = new Intent(activity, AudioCleanerActivity.class);
      intent1.putExtra("from_source", 2);
      // This is set before the launch, so the data is in place when the audio cleaner screen
      // starts.
      AppCleanManager.getInstance(activity.getApplicationContext())
          .setData(cardItemData.dataInfo);
      activity.startActivityForResult(intent1, requestCode);

      if (null != cardItemData && null != cardItemData.dataInfo) {
        StatsReporter.logClickWithValue("HomePage", "Audios Clean", null,
            "" + cardItemData.dataInfo.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
