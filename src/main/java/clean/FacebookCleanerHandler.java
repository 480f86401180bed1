/*
 * Opens AppCleanActivity for request code 9 and reports a group-named analytics event, with no
 * plain report call first; other codes pass to handlerChain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class FacebookCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==9){
            ApkFilesItem apkFilesItem = (ApkFilesItem)item;
            Intent intent = new Intent(act,AppCleanActivity.class);
            ActionTracker.getInstance().track(apkFilesItem.group);
            // Codes 6 and 8 start the same AppCleanActivity, so this code 9 is what distinguishes
            // its result when it returns to act's onActivityResult.
            act.startActivityForResult(intent,requestCode);
            if (apkFilesItem!=null&&apkFilesItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Facebook Cleaner", null, "" + apkFilesItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
