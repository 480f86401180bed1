package clean;

import android.content.Context;

/**
 * One value of a cloud configuration .prop file, or the default when the file, the key or a
 * number is missing.
 */
public class PropConfig {

    public static String getString(Context context, String file, String key, String defValue) {
        return PropertyReader.read(context, file).getProperty(key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        try {
            return Integer.parseInt(getString(context, file, key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        try {
            return Long.parseLong(getString(context, file, key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float getFloat(Context context, String file, String key, float defValue) {
        try {
            return Float.parseFloat(getString(context, file, key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
