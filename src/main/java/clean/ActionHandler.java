/*
 * Handles a clean item for one request code, or passes it on.
 */
package clean;

import android.app.Activity;

public
interface ActionHandler {

    public void handle(Activity act,CleanItem item,int requestCode,ActionHandler handlerChain);
}
