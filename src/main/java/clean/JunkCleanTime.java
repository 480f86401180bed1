package clean;

import android.content.Context;

/**
 * When junk was last cleaned; a new scan waits a short while after a clean.
 */
public class JunkCleanTime {
    private static final String KEY_LAST_CLEAN = "sp_key_last_junk_clean_time";
    private static final String KEY_LAST_DEEP_CLEAN = "sp_key_last_deep_clean_time";
    private static final long SCAN_INTERVAL = 3 * 60 * 1000L;

    public static long getLastCleanTime(Context context, long defValue) {
        return DefaultSharedPrefs.getLong(context, KEY_LAST_CLEAN, defValue);
    }

    public static void recordClean(Context context, boolean deepClean) {
        DefaultSharedPrefs.putLong(context, deepClean ? KEY_LAST_DEEP_CLEAN : KEY_LAST_CLEAN, System.currentTimeMillis());
    }

    /**
     * Whether a junk scan may run now.
     */
    public static boolean isScanDue(Context context) {
        return isDue(DefaultSharedPrefs.getLong(context, KEY_LAST_CLEAN, -1L));
    }

    /**
     * Whether a deep (system cache) clean may run now.
     */
    public static boolean isDeepCleanDue(Context context) {
        return isDue(DefaultSharedPrefs.getLong(context, KEY_LAST_DEEP_CLEAN, -1L));
    }

    private static boolean isDue(long last) {
        long gap = System.currentTimeMillis() - last;
        return last < 0 || gap < 0 || gap >= SCAN_INTERVAL;
    }
}
