package clean;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Follows a scan of the local engine.
 */
public interface LocalScanCallback {
    void onStart();

    void onProgress(int progress);

    void onFound(AvInfo info);

    void onFinished();

    void onCancelled();

    void onError(Exception e);

    void onScanning(String msg, String packageName);
}
