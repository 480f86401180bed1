/*
 * Handles antivirus card taps (view type 3) as one link in a chain of handlers. It opens the
 * fast-scan activity, logs a click tagged with the card's riskLevel and logs a page view; any
 * other view type is passed to next.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

public class AntivirusClickHandler implements ActivityHandler {

    @Override
    public void handle(Activity activity, CardItem item, int viewType, ActivityHandler next) {
        if (viewType == 3) {
            Intent intent = new Intent(activity, AntiVirusFastScanActivity.class);
            intent.putExtra("AD_FROM_SOURCE", "HomePage");
            activity.startActivity(intent);
            // The activity is already started at this point, so a type-3 item of another class
            // only loses the stats calls, including the page view.
            if (!(item instanceof AntivirusSummaryItem)) {
                return;
            }
            // riskLevel is written by AntivirusCardHolder. Its initial -1 matches no case, so no
            // click event is logged, but the page view still is.
            switch (((AntivirusSummaryItem)item).riskLevel) {
                case 0:
                    StatsReporter.logClickWithState("Antivirus", null, "HomePage", "never scan");
                    break;
                case 1:
                case 2:
                case 5:
                    StatsReporter.logClickWithState("Antivirus", null, "HomePage", "Safe");
                    break;
                case 3:
                case 4:
                    StatsReporter.logClickWithState("Antivirus", null, "HomePage", "Risk");
                    break;
                case 6:
                    StatsReporter.logClickWithState("Antivirus", null, "HomePage", "x days no scan");
                    break;
            }
            StatsReporter.logPageView("HomePage", "Antivirus", "Antivirus", "3020003", AdHelper.getAdSource(activity.getApplicationContext(), 305), "PV", "");
        } else next.handle(activity, item, viewType, next);
    }
}
