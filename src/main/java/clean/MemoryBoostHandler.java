/*
 * Request code 5 logs a Memory Boost click and opens the boost screen for a result; any other code
 * goes to the next handler in the chain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.boost.NotificationBoostActivity;

public class MemoryBoostHandler implements ActionHandler {

  @Override public void handle(Activity activity, CleanItem item,
      int requestCode, ActionHandler chain) {
    if (requestCode == 5) {
      ScreenAnalytics.logClick("HomePage", "Memory Boost", null);
      Intent intent = new Intent(activity, NotificationBoostActivity.class);
      activity.startActivityForResult(intent, requestCode);
    } else {
      chain.handle(activity, item, requestCode, chain);
    }

  }

}
