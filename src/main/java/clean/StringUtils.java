package clean;

import android.text.TextUtils;

/**
 * Text checks of the antivirus code.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static String[] split(String s, String separator) {
        return s == null ? null : s.split(separator);
    }
}
