package clean;

import com.dranetix.av.lib.bean.ScanResult;

/**
 * Receives the outcome of a virus-database check.
 */
public interface EventHandler {
    void onScanFinished(ScanResult scanResult);

    void onComplete();

    void onError(int errorCode);
}
