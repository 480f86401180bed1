/*
 * Codes 1 and 2 both open the junk scan screen, tagged with HomePage as the source and started
 * without a result; other codes pass to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.selritec.scanner.base.RubbishCleanScanActivity;

public class JunkFilesHandler implements ActionHandler {

  @Override public void handle(Activity activity, CleanItem item,
      int requestCode, ActionHandler chain) {
    if (requestCode == 1 || requestCode == 2) {
      ScreenAnalytics.logClick("HomePage", "Junk Files", null);

      Intent intent = new Intent(activity, RubbishCleanScanActivity.class);
      intent.putExtra(
          "key_statistic_constants_from_source",
          "HomePage");
      activity.startActivity(intent);
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
