/*
 * Opens the audio cleaner for request code 13, hands the item's group to the tracker and logs the
 * group size; other codes are passed along the chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity;

public class AudioCleanHandler implements ActionHandler {
  @Override
  public void handle(Activity activity, CleanItem item, int requestCode,
      ActionHandler chain) {
    // Code 13 must come with an AudioCleanItem, or the cast throws ClassCastException. Any other
    // code goes to the next handler.
    if (requestCode == 13) {
      AudioCleanItem cardItemData =
          (AudioCleanItem) item;
      Intent intent = new Intent(activity, AudioCleanerActivity.class);
      intent.putExtra("from_source", 2);
      // The group goes to the tracker before the activity starts, so it is recorded by the time
      // the cleaner opens.
      ActionTracker.getInstance().track(cardItemData.group);
      activity.startActivityForResult(intent, requestCode);

      if (null != cardItemData && null != cardItemData.group) {
        // The value is the group size as text; for example, a size of 12 logs "12".
        ScreenAnalytics.logClickWithValue("HomePage", "Audios Clean", null,
            "" + cardItemData.group.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
