/*
 * Opens the hot news screen for request code 24 and reports the click with the item's payload and
 * count. Unlike every other handler here it has no else branch, so any other code ends the
 * dispatch at this handler.
 */
package clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miletix.filesgo.ui.news.HotNewsActivity;

public class HotNewsHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, CleanItem item, int requestCode, ActionHandler chain) {
        if (requestCode == 24) {
            Intent intent = new Intent(activity, HotNewsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from","card");
            intent.putExtras(bundle);
            // Started without a result, so no result callback follows.
            activity.startActivity(intent);
            ExeHolderItem hotNewsItem = (ExeHolderItem) item;
            StatsParams params = new StatsParams("", 1075);
            ClickReporter.reportClick(activity, hotNewsItem.getPayload(), hotNewsItem.getCount(), 0, "shsp_clean_main_card", params);
        }
    }
}
