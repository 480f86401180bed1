/*
 * Launches DocCleanerActivity for request code 16 and reports the visit to analytics; every other
 * code is forwarded. When called from ChainHandler, handlerChain is that chain, so forwarding
 * advances it to the next registered handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;

public class DocumentCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==16){
            ScreenAnalytics.report ( "HomePage","Document Cleaner",null );
            // The item must be a DuplicateFilesItem here, or the cast throws ClassCastException.
            DuplicateFilesItem duplicateFilesItem = (DuplicateFilesItem)item;
            Intent intent = new Intent(act, DocCleanerActivity.class);
            ActionTracker.getInstance().track(duplicateFilesItem.group);
            act.startActivityForResult(intent,requestCode);
            if (duplicateFilesItem!=null&&duplicateFilesItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Document Cleaner", null, "" + duplicateFilesItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
