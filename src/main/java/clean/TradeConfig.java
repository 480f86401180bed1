package clean;

/**
 * Values of the cloud configuration file config.prop, with the caller's default.
 */
public class TradeConfig {

    public static String getString(String key, String defaultValue) {
        return AppContextHolder.getConfigValue(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
