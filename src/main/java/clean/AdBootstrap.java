/*
 * Keeps one static CachedAdLoader and AppHelper for the process. init builds both, passes a report
 * listener whose onReport ignores every report, and starts a load with two zero arguments and the
 * caller's callback. tryShowAd later reuses the helper's loader, but only when index 1 is enabled
 * in PrefsConfig.
 */
package clean;

import android.content.Context;

public class AdBootstrap {

    /**
     * Stays null until init runs; init overwrites it on every call.
     */
    private static CachedAdLoader adLoader = null;
    private static AppHelper appHelper = null;

    public static void init(Context context, CachedAdLoadCallback callback) {
        appHelper = new AppHelper();
        adLoader =
                new CachedAdLoader(
                        context,
                        appHelper,
                        new AdReportListener() {
                            @Override
                            public void onReport(String adKey, String adName, String adPid, String errorCode, String errorMsg, String adUnitId, boolean needReport) {
                            }
                        });
        adLoader.load(0L, 0L, callback);
    }

    public static void tryShowAd(Context context) {
        if (PrefsConfig.getInstance(context).isIndexEnabled(1)) {
            AppHelper helper = appHelper;
            // Before init has run appHelper is null, so the call does nothing.
            if (helper != null) {
                helper.getController().getLoader().load();
            }
        }
    }
}
