package clean;

import java.util.Locale;

/**
 * The language code the texts are picked by.
 */
public class LocaleUtils {

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) ? "zh_cn" : "en";
    }
}
