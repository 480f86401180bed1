/*
 * Handles card actions in a chain. Action 3 opens the fast antivirus scan screen and then logs a
 * click event whose label depends on the antivirus card's scan result. Any other action is passed
 * to the next handler unchanged.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AntivirusHandler implements ActionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(final Activity activity, final CleanItem item, final int action, final ActionHandler next) {
        // When a Robust hot patch is registered for this method, PatchProxy runs it and reports
        // isSupported, so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, item, new Integer(action), next}, this, changeQuickRedirect, false, 23587, new Class[]{Activity.class, CleanItem.class, Integer.TYPE, ActionHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        if (action == 3) {
            final Intent intent = new Intent(activity, AntiVirusFastScanActivity.class);
            intent.putExtra("AD_FROM_SOURCE", "HomePage");
            activity.startActivity(intent);

            // The scan screen is already started at this point, so an item that is not an
            // antivirus card still opens it but logs nothing.
            if (!(item instanceof AntivirusCardItem)) {
                return;
            }

            final AntivirusCardItem antivirusCardItem = (AntivirusCardItem) item;
            // Scan results outside 0 to 6, including the default -1, match no case, so no click
            // event is logged.
            switch (antivirusCardItem.scanResult) {
                case 0:
                    ScreenAnalytics.logCardClick("Antivirus", null, "HomePage", "never scan");
                    break;
                case 1:
                case 2:
                case 5:
                    ScreenAnalytics.logCardClick("Antivirus", null, "HomePage", "Safe");
                    break;
                case 3:
                case 4:
                    ScreenAnalytics.logCardClick("Antivirus", null, "HomePage", "Risk");
                    break;
                case 6:
                    ScreenAnalytics.logCardClick("Antivirus", null, "HomePage", "x days no scan");
                    break;
            }
        } else {
            // Forwards with next as its own successor; a null next throws NullPointerException
            // here.
            next.handle(activity, item, action, next);
        }
    }
}
