package clean;

/**
 * Settings and endpoints the app's data service (org.odin.OdinSdk) works with.
 */
public abstract class BaseConfig {

    public abstract long getLongConfig(String key, long defaultValue);

    public abstract int getIntConfig(String key, int defaultValue);

    public abstract String getStringConfig(String key, String defaultValue);

    public abstract String getUserUrl();

    public abstract String getDataUrl();

    public abstract String getDeviceUrl();
}
