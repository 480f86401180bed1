package clean;

import android.content.Context;

/**
 * Writes and reads the same store as SharedPrefs2.
 */
public class PrefHelper {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPrefs2.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefs2.putBoolean(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SharedPrefs2.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefs2.putLong(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPrefs2.putLong(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SharedPrefs2.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPrefs2.putInt(context, key, value);
    }
}
