package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.core.view.ViewCompat;

/**
 * View helpers of the scan and result pages, and the reports of a scan's result.
 */
public class ResultReporter {

    public static void setTransitionName(View view, String name) {
        if (view != null) {
            ViewCompat.setTransitionName(view, name);
        }
    }

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }

    public static void report(Context context, int resultCount, String scanType) {
        ScreenAnalytics.logResult("ScanResult", scanType, resultCount);
    }

    /**
     * Reports, then tells the callback that the report is done.
     */
    public static void reportWithCallback(Context context, int junkCount, String scanMode, NativeAdLoadCallback callback) {
        report(context, junkCount, scanMode);
        if (callback != null) {
            callback.onLoadSuccess();
        }
    }
}
