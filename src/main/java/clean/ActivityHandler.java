/*
 * One link of a request-code chain: handle the code or forward it.
 */
package clean;

import android.app.Activity;

public interface ActivityHandler {
  void handle(Activity activity, CardItem item, int requestCode,
      ActivityHandler chain);
}
