package clean;

import android.app.Application;
import android.content.Context;

/**
 * The app-wide values that AppConfig offers: context, version, debug flag, and the cloud
 * configuration values read from the .prop files.
 */
public class ConfigBase {
    public static Context getContext() {
        return AppContextHolder2.getContext();
    }

    public static Context getAppContext() {
        return AppContextHolder2.getContext();
    }

    public static Context getInstance() {
        return AppContextHolder2.getContext();
    }

    public static Application getApplication() {
        return (Application) AppContextHolder2.getContext();
    }

    public static boolean isInitialized() {
        return AppContextHolder2.isInitialized();
    }

    public static int getVersionCode() {
        return AppContextHolder2.getVersionCode();
    }

    public static boolean isDebugEnabled() {
        return AppContextHolder2.isDebugMode();
    }

    public static long getInitialLaunchTime() {
        return AppContextHolder2.getFirstLaunchTime();
    }

    public static int getFeatureFlags() {
        return Integer.parseInt(getCloudValue("config.prop", "feature_flags", "0"));
    }

    /**
     * A value of a cloud configuration file, or the default when the server gave none.
     */
    public static String getCloudValue(String file, String key, String defValue) {
        return AppContextHolder2.getProperty(file, key, defValue);
    }

    public static String getProperty(String file, String key, String defValue) {
        return AppContextHolder2.getProperty(file, key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        return AppContextHolder2.getProperty(file, key, defValue);
    }
}
