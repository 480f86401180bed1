package clean;

import android.content.Context;

/**
 * Integer settings of the antivirus scan.
 */
public class Prefs {

    public static int getInt(Context context, String key, int defaultValue) {
        return AvSharedPrefs.getInt(context, key, defaultValue);
    }
}
