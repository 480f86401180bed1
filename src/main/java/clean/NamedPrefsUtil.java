package clean;

import android.content.Context;

/**
 * Typed reads and writes on a named preferences file.
 */
public class NamedPrefsUtil {

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
