/*
 * Small static helpers for building lists and joined strings, and for treating the text null as
 * empty.
 */
package clean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AdStringUtils {
    @SafeVarargs
    public static <T> ArrayList<T> toList(T... array) {
        if (array==null || array.length==0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(array.length);
        list.addAll(Arrays.asList(array));
        return list;
    }
    public static String join(String sign, String... strings) {
        // sign must be non-null, and an empty sign returns an empty string even when strings are
        // given; join(",", "a", "b") gives a,b.
        if(strings==null || sign.length()==0) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            builder.append(strings[i]);
            if (i != strings.length - 1) {
                builder.append(sign);
            }
        }
        return builder.toString();
    }

    public static boolean isNullOrEmpty(String str) {
        // Also true for the literal text null in any letter case, such as NULL.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }
}
