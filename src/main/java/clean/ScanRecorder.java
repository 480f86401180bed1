package clean;

import android.content.Context;

/**
 * When the junk scan last started.
 */
public class ScanRecorder {
    public static final String KEY_LAST_SCAN = "sp_key_last_junk_scan_time";

    public static void recordScanStart(Context context) {
        DefaultSharedPrefs.putLong(context, KEY_LAST_SCAN, System.currentTimeMillis());
    }
}
