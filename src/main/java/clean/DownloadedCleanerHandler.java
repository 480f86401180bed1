/*
 * Launches DownLoadCleanerActivity for request code 14, recording the item's group with
 * ActionTracker and reporting both a plain and a group-named analytics event; any other code goes
 * back to handlerChain, which in ChainHandler moves on to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;

public class DownloadedCleanerHandler implements ActionHandler {
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==14){
            ScreenAnalytics.report ( "HomePage","Downloaded Cleaner",null );
            // Code 14 expects a LargeFilesItem; another subtype fails the cast.
            LargeFilesItem largeFilesItem = (LargeFilesItem)item;
            Intent intent = new Intent(act, DownLoadCleanerActivity.class);
            ActionTracker.getInstance().track(largeFilesItem.group);
            act.startActivityForResult(intent,requestCode);
            if (largeFilesItem!=null&&largeFilesItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Downloaded Cleaner", null, "" + largeFilesItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
