package clean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The antivirus module's hooks into the app that hosts it.
 */
public class AntivirusSdk {

    /**
     * What the antivirus pages ask of the app: counts, pages to open and reports.
     */
    public interface Callback {
        String getProductId();

        int getIssueCount();

        void openNotificationSettings(Context context);

        void openResult(Context context, Bundle extras);

        void markAntivirusCleaned();

        void reportResultWithCallback(int junkCount, String scanMode, NativeAdLoadCallback callback);

        boolean isAllClean();

        /**
         * The "all clear" page after a scan or a clean, titled and headed for the antivirus.
         */
        void openTransitionResult(Activity activity, int resultCount, String scanType, Bundle extras);

        void reportResult(int resultCount, String scanType);

        void onRelease();
    }
}
