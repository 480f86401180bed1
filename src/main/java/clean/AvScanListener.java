package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Follows a scan of AvScanner.
 */
public interface AvScanListener {
    void onScanStarted();

    void onProgress(int progress);

    void onAppScanned(AvInfo info);

    void onScanning(String packageName, String path);

    void onThreatsFound(List<AvInfo> threats);

    void onScanFailed(List<AvInfo> threats, Throwable error);

    void onScanFinished(List<AvInfo> threats, List<AvInfo> checked);

    void onScanCancelled();
}
