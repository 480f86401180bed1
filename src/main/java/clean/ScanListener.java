package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Follows an antivirus scan.
 */
public interface ScanListener {
    void onProgress(int stage);

    void onStart();

    void onScanFile(String pkgName, String filePath);

    void onThreatFound(AvInfo avInfo);

    void onStopped();

    void onSuccess(List<AvInfo> list);

    void onCancel(List<AvInfo> list);

    void onError(List<AvInfo> list, Throwable throwable);
}
