/*
 * Starts LargeFileActivity for request code 17 after tracking the item's group, then reports a
 * group-named analytics event; any other code is handed back to handlerChain for the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;

public class LargeFileHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==17){
            // Code 17 expects a VideoCleanItem; any other subtype makes the cast throw.
            VideoCleanItem videoCleanItem = (VideoCleanItem)item;
            Intent intent = new Intent(act, LargeFileActivity.class);
            ActionTracker.getInstance().track(videoCleanItem.group);
            act.startActivityForResult(intent,requestCode);

            if (videoCleanItem!=null&&videoCleanItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Large Files", null, "" + videoCleanItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
