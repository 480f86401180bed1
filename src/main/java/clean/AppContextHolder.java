package clean;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's context and identity, set by App at attach time (or by a provider that starts first):
 * version, product id, name and icon; the first launch; the .prop configuration files.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Context context;
    private static int versionCode;
    private static String versionName;
    private static boolean debug;
    private static String appId;
    private static int appNameRes;
    private static int iconRes;

    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static void init(Application application, int code, String name, boolean debugMode, String id, int nameRes, int iconResId) {
        context = application;
        versionCode = code;
        versionName = name;
        debug = debugMode;
        appId = id;
        appNameRes = nameRes;
        iconRes = iconResId;
        DeviceFeatureChecker.appContext = application;
        // The first init stamps the first launch and the version it ran.
        if (DefaultSharedPrefs.getLong(application, "key_first_launch_time", 0L) == 0L) {
            DefaultSharedPrefs.putLong(application, "key_first_launch_time", System.currentTimeMillis());
            DefaultSharedPrefs.putInt(application, "key_first_launch_version", code);
        }
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appId;
    }

    public static String getChannel() {
        return "";
    }

    public static String getAppName() {
        return context.getString(appNameRes);
    }

    public static CharSequence getDefaultTitle() {
        return getAppName();
    }

    public static int getDefaultTextColor() {
        return Color.WHITE;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserId() {
        return getDeviceId();
    }

    public static List<String> getTags() {
        return new ArrayList<>(Arrays.asList(ProductConfig.getProductIds()));
    }

    public static long getFirstLaunchTime() {
        return DefaultSharedPrefs.getLong(context, "key_first_launch_time", 0L);
    }

    /**
     * The version code of the first launch (0 when none was stamped).
     */
    public static long getState() {
        return DefaultSharedPrefs.getInt(context, "key_first_launch_version", 0);
    }

    /**
     * A user whose first launch ran this version.
     */
    public static boolean isNewUser() {
        return getState() == versionCode;
    }

    /**
     * A value of a .prop file of the cloud configuration, or the default.
     */
    public static String getProperty(String file, String key, String defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return PropertyReader.read(context, file).getProperty(key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        return getProperty(file, key, defValue);
    }

    public static String getConfigValue(String key, String defValue) {
        return getProperty("config.prop", key, defValue);
    }

    /**
     * Records an analytics event under the logger of that name (uploaded in batches).
     */
    public static void logEvent(String name, int id, Bundle bundle) {
        AnalyticsLogger.getByName(name).logEvent(id, bundle);
    }
}
