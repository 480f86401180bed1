/*
 * Callback for a load failure's item, error, ad unit and report flag.
 */
package clean;

/**
 * 广告加载失败时的上报回调
 */
public interface AdReportListener {
    void onReport(String adKey, String adName, String adPid, String errorCode, String errorMsg, String adUnitId, boolean needReport);
}
