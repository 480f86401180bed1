/*
 * Runs ActivityHandlers in order and passes itself as the chain, so each one can forward to the
 * next; the shared index must be reset before each dispatch.
 */
package clean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class HandlerChain implements ActivityHandler {

  private int index;

  private List<ActivityHandler> handlers = new ArrayList<>();

  public HandlerChain addHandler(ActivityHandler handler) {
    handlers.add(handler);
    return this;
  }

  public void reset() {
    index = 0;
  }

  @Override public void handle(Activity activity, CardItem item, int requestCode, ActivityHandler chain) {
    // When no handler claims the code, nothing happens.
    if (index == handlers.size()) {
      return;
    }
    ActivityHandler current = handlers.get(index);
    index++;
    current.handle(activity, item, requestCode, this);
  }

}
