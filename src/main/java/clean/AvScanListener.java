package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Follows a scan of AvScanner.
 */
public interface AvScanListener {
    void onScanStart();

    void onProgress(int progress);

    void onScanning(String packageName, String path);

    void onFound(AvInfo info);

    void onScanFinished(List<AvInfo> threats, List<AvInfo> checked);

    void onScanCancelled(List<AvInfo> threats);

    void onScanFailed(List<AvInfo> threats, Exception error);
}
