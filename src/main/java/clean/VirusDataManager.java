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
        return DefaultSharedPrefs.getLong(context, "av_scan_time_" + key, 0L);
    }

    public void setScanTime(Context context, String key, int count, long seconds) {
        DefaultSharedPrefs.putLong(context, "av_scan_time_" + key, seconds);
        DefaultSharedPrefs.putInt(context, "av_scan_count_" + key, count);
    }

    public boolean isUpdateAvailable(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "av_virus_update_available", false);
    }
}
