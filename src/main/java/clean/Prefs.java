package clean;

import android.content.Context;

/**
 * Settings of the antivirus scan and its reminders.
 */
public class Prefs {

    public static int getInt(Context context, String key, int defaultValue) {
        return AvSharedPrefs.getInt(context, key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return AvSharedPrefs.getLong(context, key, defaultValue);
    }
}
