package clean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the push and scan modules (file "prefs_store"); the forms without a
 * context use the app context.
 */
public class PrefsStore {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key) {
        return get(context, key);
    }

    public static void put(String key, String value) {
        prefs(AppContextHolder.getContext()).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        putLong(context, key, value);
    }
}
