/*
 * Supplies values to BaseConfig. The three typed getters pass each key and default straight to
 * TradeConfig. The three URL getters return fixed endpoint strings that differ only in their final
 * path segment.
 */
package clean;

public class ApiUrlConfig extends BaseConfig {

    @Override
    public long getLongConfig(String key, long defaultValue) {
        return TradeConfig.getLong(key, defaultValue);
    }

    @Override
    public int getIntConfig(String key, int defaultValue) {
        return TradeConfig.getInt(key, defaultValue);
    }

    @Override
    public String getStringConfig(String key, String defaultValue) {
        return TradeConfig.getString(key, defaultValue);
    }

    /**
     * The URLs are constants, so no TradeConfig key can change these endpoints.
     */
    @Override
    public String getUserUrl() {
        return "https://api.service.example/v4/u/w";
    }

    @Override
    public String getDataUrl() {
        return "https://api.service.example/v4/ds/w";
    }

    @Override
    public String getDeviceUrl() {
        return "https://api.service.example/v4/dd/w";
    }
}
