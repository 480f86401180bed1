/*
 * Handles request code 6 by starting AppCleanActivity, the same screen used for codes 8 and 9,
 * after tracking the item's group; other codes are forwarded to handlerChain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class WeChatCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==6){
            WeChatCleanItem weChatCleanItem = (WeChatCleanItem)item;
            Intent intent = new Intent(act,AppCleanActivity.class);
            ActionTracker.getInstance().track(weChatCleanItem.group);
            act.startActivityForResult(intent,requestCode);
            if (weChatCleanItem!=null&&weChatCleanItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "WeChat Cleaner", null, "" + weChatCleanItem.group.name);
                // The extra-carrying event is sent only when the item and its group are non-null,
                // alongside the group-named report.
                ScreenAnalytics.reportWithExtras("weChatClean",null
                ,"weChatCleanFoot","weChatad"
                );
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
