/*
 * Starts AppCleanActivity for request code 8, reporting a plain analytics event first and a
 * group-named one after launch; other codes return to handlerChain, which in ChainHandler advances
 * to the next handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

public class WhatsAppCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==8){
            ScreenAnalytics.report ( "HomePage","WhatsApp Cleaner",null );
            // Code 8 requires a WhatsAppCleanItem; any other CleanItem subtype throws
            // ClassCastException at this cast.
            WhatsAppCleanItem whatsAppCleanItem = (WhatsAppCleanItem)item;
            Intent intent = new Intent(act,AppCleanActivity.class);
            ActionTracker.getInstance().track(whatsAppCleanItem.group);
            act.startActivityForResult(intent,requestCode);
            if (whatsAppCleanItem!=null&&whatsAppCleanItem.group!=null) {
                ScreenAnalytics.reportWithValue("HomePage", "WhatsApp Cleaner", null, "" + whatsAppCleanItem.group.name);
            }
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
