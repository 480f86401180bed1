package clean;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Per-placement counters of SspLoadHelper: the ads rendered today and the time of the last load.
 */
public class SspStorage {
    private static final String FILE = "ssp_storage";

    private static int today() {
        return Integer.parseInt(DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString());
    }

    /**
     * Starts a new day's count on the first request of the day.
     */
    public static void recordRequest(Context context, String placementId) {
        int day = today();
        if (day != NamedPrefsUtil.getInt(context, FILE, "day_" + placementId, 0)) {
            NamedPrefsUtil.putInt(context, FILE, "day_" + placementId, day);
            NamedPrefsUtil.putInt(context, FILE, "count_" + placementId, 0);
        }
    }

    public static void recordLoad(Context context, String placementId) {
        NamedPrefsUtil.putLong(context, FILE, "time_" + placementId, System.currentTimeMillis());
    }

    public static long getLastRequestTime(Context context, String placementId) {
        return NamedPrefsUtil.getLong(context, FILE, "time_" + placementId, 0);
    }

    public static int getDailyCount(Context context, String placementId) {
        return NamedPrefsUtil.getInt(context, FILE, "count_" + placementId, 0);
    }

    public static void setDailyCount(Context context, String placementId, int count) {
        NamedPrefsUtil.putInt(context, FILE, "count_" + placementId, count);
    }
}
