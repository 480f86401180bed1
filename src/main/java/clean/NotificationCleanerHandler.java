/*
 * For request code 4, reports analytics, opens the notification cleaner through
 * NotificationHelper, stores the first_enter_nc_func preference as true and posts
 * NotificationCleanerOpenEvent on the default EventBus; other codes go to handlerChain.
 */
package clean;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class NotificationCleanerHandler implements ActionHandler{
    @Override
    public void handle(Activity act, CleanItem item, int requestCode, ActionHandler handlerChain) {
        if (requestCode==4){
            ScreenAnalytics.report ( "HomePage","Notification Cleaner",null );
            NotificationHelper.openNotificationCleaner(act);
            PrefHelper.putBoolean(act, "first_enter_nc_func",true);
            EventBus.getDefault().post(new NotificationCleanerOpenEvent());
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
