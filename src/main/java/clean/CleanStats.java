package clean;

import android.content.Context;

/**
 * Reports of the junk scan and clean, and the total size cleaned so far.
 */
public class CleanStats {
    private static final String KEY_CLEANED_SIZE = "sp_key_total_cleaned_size";

    public static void register(Context context, String scene, Object token) {
        ScreenAnalytics.logPageEvent("CleanStats", "start", scene);
    }

    public static void unregister(Context context, String scene, Object token) {
        ScreenAnalytics.logPageEvent("CleanStats", "end", scene);
    }

    /**
     * A clean that freed a size adds it to the total.
     */
    public static void report(Context context, String action, long size, boolean cleaned, String type, long duration) {
        ScreenAnalytics.logResult("CleanStats", action, size, type, duration);
        if (cleaned && size > 0) {
            DefaultSharedPrefs.putLong(context, KEY_CLEANED_SIZE, getCleanedSize(context) + size);
        }
    }

    public static long getCleanedSize(Context context) {
        return DefaultSharedPrefs.getLong(context, KEY_CLEANED_SIZE, 0L);
    }
}
