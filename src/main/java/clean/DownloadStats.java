package clean;

import android.content.Context;
import android.os.Bundle;

import org.zenlatec.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the providers of the parameters that go with every analytics event, and reports the
 * outcome of each download as an event of logger "download".
 */
public class DownloadStats {
    private static final DownloadStats INSTANCE = new DownloadStats();
    private final List<Analytics.ParamsProvider> providers = new ArrayList<>();

    public static DownloadStats getInstance() {
        return INSTANCE;
    }

    public synchronized void registerParamsProvider(Analytics.ParamsProvider provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    public synchronized void fillParams(Bundle bundle) {
        for (Analytics.ParamsProvider provider : providers) {
            try {
                provider.fillBundle(bundle);
            } catch (Exception e) {
            }
        }
    }

    private static void report(String action, long taskId, String uri, String referer, Bundle bundle) {
        bundle.putString("action_s", action);
        bundle.putLong("task_id_l", taskId);
        bundle.putString("url_s", uri);
        bundle.putString("referer_s", referer);
        AppContextHolder.logEvent("download", 67247477, bundle);
    }

    public static void reportSuccess(Context context, long taskId, String mimeType, long totalBytes, long time, long speed,
                                     int numFailed, int downloadType, String uri, String referer) {
        Bundle bundle = new Bundle();
        bundle.putString("mime_type_s", mimeType);
        bundle.putLong("size_l", totalBytes);
        bundle.putLong("duration_l", time);
        bundle.putLong("speed_l", speed);
        bundle.putInt("retries_l", numFailed);
        bundle.putInt("type_l", downloadType);
        report("download_success", taskId, uri, referer, bundle);
    }

    public static void reportFailure(Context context, long taskId, String mimeType, long totalBytes, long time, long speed,
                                     int numFailed, int status, String uri, String referer, int downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("mime_type_s", mimeType);
        bundle.putLong("size_l", totalBytes);
        bundle.putLong("duration_l", time);
        bundle.putLong("speed_l", speed);
        bundle.putInt("retries_l", numFailed);
        bundle.putInt("status_l", status);
        bundle.putInt("type_l", downloadType);
        report("download_failure", taskId, uri, referer, bundle);
    }

    public static void reportWaiting(Context context, long taskId, int status, String uri, String referer) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_l", status);
        report("download_waiting", taskId, uri, referer, bundle);
    }

    public static void reportCancel(Context context, long taskId, int status, String mimeType, String uri, String referer,
                                    long totalBytes, long time, int downloadType) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_l", status);
        bundle.putString("mime_type_s", mimeType);
        bundle.putLong("size_l", totalBytes);
        bundle.putLong("duration_l", time);
        bundle.putInt("type_l", downloadType);
        report("download_cancel", taskId, uri, referer, bundle);
    }

    public static void reportPaused(Context context, long taskId, String uri, String referer, long totalBytes, int downloadType) {
        Bundle bundle = new Bundle();
        bundle.putLong("size_l", totalBytes);
        bundle.putInt("type_l", downloadType);
        report("download_paused", taskId, uri, referer, bundle);
    }
}
