/*
 * Opens ImageCleanerActivity for request code 12 only after loading image records off the main
 * thread, handing them over through the activity's static cachedItems field. The bolts task runs
 * queryImages on a background thread, and on success the continuation stores the list, reports
 * analytics and starts the activity. For code 12, handle returns before the activity opens; other
 * codes are forwarded synchronously to handlerChain.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.miletix.filesgo.db.image.ImageRecycle;
import com.miletix.filesgo.db.image.ImageRecycleManager;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class ImageCleanerHandler implements ActionHandler{

    @Override
    public void handle(Activity act,CleanItem item,int requestCode,ActionHandler handlerChain) {
        if (requestCode==12){
            // Load the images in the background, then open the image cleaner on the UI thread
            Task.callInBackground(new Callable < List < ImageRecycle>> () {
                @Override
                public List < ImageRecycle> call() throws Exception {
                    return queryImages();
                }

                private List < ImageRecycle> queryImages() {
                    // Any query exception is caught and turned into a null result, so the task
                    // still succeeds and the continuation runs with cachedItems set to null.
                    try{
                        List < ImageRecycle > images= ImageRecycleManager.getInstance().queryExpired(0L);
                        return images;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).onSuccess(new Continuation < List < ImageRecycle>, Object > () {
                @Override
                public Object then(Task < List < ImageRecycle>> task) throws Exception {
                    // Set before startActivityForResult so the list is in place when
                    // ImageCleanerActivity is created.
                    ImageCleanerActivity.cachedItems=task.getResult();
                    ScreenAnalytics.report ( "HomePage","Image Cleaner",null );
                    DocumentCleanItem documentCleanItem=(DocumentCleanItem)item;
                    Intent intent = new Intent(act,ImageCleanerActivity.class);
                    ActionTracker.getInstance().track(documentCleanItem.group);
                    act.startActivityForResult(intent,requestCode);
                    if (documentCleanItem!=null&&documentCleanItem.group!=null) {
                        ScreenAnalytics.reportWithValue("HomePage", "Image Cleaner", null, "" + documentCleanItem.group.name);
                    }
                    return null;
                }
            },Task.UI_THREAD_EXECUTOR);
        }else {
            handlerChain.handle(act,item,requestCode,handlerChain);
        }
    }
}
