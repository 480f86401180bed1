package clean;

import android.content.Context;

/**
 * Scan times of the antivirus (in seconds, per key) and whether newer virus data is waiting.
 */
public class VirusDataManager {
    private static final VirusDataManager instance = new VirusDataManager();

    public static VirusDataManager getInstance() {
        return instance;
    }

    public long getScanTime(Context context, String key) {
        return SharedPrefs2.getLong(context, "av_scan_time_" + key, 0L);
    }

    public void setScanTime(Context context, String key, int count, long seconds) {
        SharedPrefs2.putLong(context, "av_scan_time_" + key, seconds);
        SharedPrefs2.putInt(context, "av_scan_count_" + key, count);
    }

    public boolean isUpdateAvailable(Context context) {
        return SharedPrefs2.getBoolean(context, "av_virus_update_available", false);
    }
}
