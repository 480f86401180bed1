/*
 * Reads numeric settings from the "config.prop" source through AppContextHolder, falling back to a
 * default when a value can't be parsed.
 */
package clean;

public final class ConfigReader {
    public static long getLongConfig(String key, long defaultValue) {
        try {
            return Long.parseLong(AppContextHolder.getString("config.prop", key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 2160 serves both as the default for a missing key and as the result for a non-integer value.
     */
    public static int getIntConfig(String key) {
        try {
            return Integer.parseInt(AppContextHolder.getString("config.prop", key, "2160"));
        } catch (NumberFormatException e) {
            return 2160;
        }
    }
}
