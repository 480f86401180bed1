/*
 * Thin wrappers over one SharedPreferences file, "cpu_shared_prefs", opened in private mode 0 on
 * every call. Writes use apply, so they reach disk asynchronously but are visible at once to reads
 * in the same process.
 */
package clean;

import android.content.Context;

public final class PrefsHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("cpu_shared_prefs", 0).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("cpu_shared_prefs", 0).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("cpu_shared_prefs", 0).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("cpu_shared_prefs", 0).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences("cpu_shared_prefs", 0).edit().putLong(key, value).apply();
    }

    /**
     * Unlike the other getters, this one takes no default and returns 0 for a missing key.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("cpu_shared_prefs", 0).getLong(key, 0);
    }
}
