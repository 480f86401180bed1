package clean;

import android.content.Context;

/**
 * Writes and reads the same store as DefaultSharedPrefs.
 */
public class PrefHelper {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return DefaultSharedPrefs.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        DefaultSharedPrefs.putBoolean(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return DefaultSharedPrefs.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        DefaultSharedPrefs.putLong(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        DefaultSharedPrefs.putLong(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return DefaultSharedPrefs.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        DefaultSharedPrefs.putInt(context, key, value);
    }
}
