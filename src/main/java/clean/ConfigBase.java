package clean;

import android.app.Application;
import android.content.Context;

/**
 * The app-wide values that AppConfig offers: context, version, debug flag, and the cloud
 * configuration values read from the .prop files.
 */
public class ConfigBase {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public static Context getInstance() {
        return AppContextHolder.getContext();
    }

    public static Application getApplication() {
        return (Application) AppContextHolder.getContext();
    }

    public static boolean isInitialized() {
        return AppContextHolder.isInitialized();
    }

    public static int getVersionCode() {
        return AppContextHolder.getVersionCode();
    }

    public static boolean isDebugEnabled() {
        return AppContextHolder.isDebugMode();
    }

    public static long getInitialLaunchTime() {
        return AppContextHolder.getFirstLaunchTime();
    }

    public static int getFeatureFlags() {
        return Integer.parseInt(getCloudValue("config.prop", "feature_flags", "0"));
    }

    /**
     * A value of a cloud configuration file, or the default when the server gave none.
     */
    public static String getCloudValue(String file, String key, String defValue) {
        return AppContextHolder.getProperty(file, key, defValue);
    }

    public static String getProperty(String file, String key, String defValue) {
        return AppContextHolder.getProperty(file, key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        return AppContextHolder.getProperty(file, key, defValue);
    }
}
