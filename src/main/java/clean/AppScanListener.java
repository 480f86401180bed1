package clean;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Follows the scan of one installed app.
 */
public interface AppScanListener {
    void onStart(String packageName, String path);

    /**
     * result is null when the app could not be scanned; history is the local engine's verdict
     * when it differs from the cloud's.
     */
    void onResult(AvInfo result, AvInfo history);
}
