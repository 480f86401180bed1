package clean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Small marks kept in their own preferences file: numbers under a key, and keys set as present.
 */
public class Flags {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flags", Context.MODE_PRIVATE);
    }

    public static void set(Context context, String[] keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.putBoolean("set_" + key, true);
        }
        editor.apply();
    }

    public static boolean isFlagOn(Context context, String key) {
        return prefs(context).getBoolean("set_" + key, false);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        try {
            return prefs(context).getLong(key, 0L);
        } catch (ClassCastException e) {
            return prefs(context).getInt(key, 0);
        }
    }

    public static int getInt(Context context, String key) {
        try {
            return prefs(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return (int) prefs(context).getLong(key, 0L);
        }
    }

    public static void reset(Context context, String key) {
        prefs(context).edit().remove(key).remove("set_" + key).apply();
    }

    /**
     * Keeps each int and long of the bundle under its key.
     */
    public static void store(Context context, Bundle values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }
        editor.apply();
    }
}
