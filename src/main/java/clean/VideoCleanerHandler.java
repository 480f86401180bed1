/*
 * Starts VideoCleanerActivity for request code 11, tracking the item's group and reporting a
 * group-named analytics event; other codes are forwarded to handlerChain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;

public class VideoCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==11){
            ObsoleteVideoItem obsoleteVideoItem = (ObsoleteVideoItem)item;
            Intent intent = new Intent(act,VideoCleanerActivity.class);
            // The from_source extra must be added before startActivityForResult, since the intent
            // is delivered as it stands at launch.
            intent.putExtra("from_source",1);
            ActionTracker.getInstance().track(obsoleteVideoItem.group);
            act.startActivityForResult(intent,requestCode);
            if (obsoleteVideoItem!=null&&obsoleteVideoItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "Videos Clean", null, "" + obsoleteVideoItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
