/*
 * Handles request code 18 by opening DuplicateCleanerActivity for result, tracking the group first
 * and reporting analytics around the launch; other codes are handed back to handlerChain so the
 * next handler can try.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.duplicateclean.DuplicateCleanerActivity;

public class DuplicateCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==18){
            ScreenAnalytics.report ( "HomePage","Duplicate Files",null );
            // Code 18 is paired with ScreenshotCleanItem; passing another CleanItem subtype throws
            // ClassCastException.
            ScreenshotCleanItem cleanItem = (ScreenshotCleanItem)item;
            ActionTracker.getInstance().track(cleanItem.group);
            Intent intent = new Intent(act, DuplicateCleanerActivity.class);
            act.startActivityForResult(intent,requestCode);
            if (cleanItem!=null&&cleanItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Duplicate Files", null, "" + cleanItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
