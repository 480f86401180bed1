/*
 * Builds a description of the device and app for ad requests, and offers standalone helpers for
 * single values. getDeviceInfoJson gathers identifiers, config values, build fields, screen
 * metrics, carrier, country, locale and install/update times into one JSON object. It stores the
 * resulting string in cachedJson, so every later call returns that first result without reading
 * the context again. The other static helpers each read one value: timestamp, uptime, network
 * type, installer, telephony device id. Several of them catch their own failures and return an
 * empty string or a fallback instead of throwing.
 */
package clean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class AdDeviceInfo {

    /**
     * Non-empty after the first successful build; from then on getDeviceInfoJson returns it
     * unchanged, so fields such as locale or updateTime keep the values read at that first build.
     */
    public static String cachedJson;

    /**
     * OSType
     */
    private static final String OS_TYPE = "1";

    public static String getTimestamp() {
        // Fourteen digits, year first down to seconds, in the device's default time zone;
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 获取 DeviceInfo JSON 字符串
     */
    public static synchronized String getDeviceInfoJson(Context context) {

        // The cache is checked before the context, so a null context still gets the cached string
        // once one exists.
        if (!TextUtils.isEmpty(cachedJson)) {
            return cachedJson;
        }

        if (context == null) {
            // The empty result is not cached, so a later call with a valid context still builds
            // the JSON.
            return "";
        }

        JSONObject json = new JSONObject();

        // putOpt skips null values, so a missing id or config value leaves its key out rather than
        // writing null; a JSONException stops the remaining fields, but the partial object is
        // still cached below.
        try {
            json.putOpt("aaid", AdvertisingIdHelper.getAaid(context));
            json.putOpt("clientId", AppConfig.getClientId());
            json.putOpt("isLimitadTracking", AdTrackingState.limitAdTracking ? "1" : "0");
            json.putOpt("productTag", AppConfig.getProductTags());
            json.putOpt("osType", OS_TYPE);
            json.putOpt("channelId", AppConfig.getChannelId());
            json.putOpt("versionCode", AppInfo.getVersionCode());
            json.putOpt("versionName", AppInfo.getVersionName());
            json.putOpt("sdk", Build.VERSION.SDK_INT);
            json.putOpt("adsdkversion", String.valueOf(41));
            json.putOpt("installSource", getInstallerPackage(context));
            json.putOpt("model", Build.MODEL);
            json.putOpt("manufacturer", Build.MANUFACTURER);
            json.putOpt("screenWidth", getScreenWidth(context));
            json.putOpt("screenHeight", getScreenHeight(context));
            json.putOpt("screenDpi", getScreenDpi(context));
            json.putOpt("os", Build.VERSION.RELEASE);
            json.putOpt("carrier", PhoneUtils.getSimOperator(context));
            json.putOpt("ccode", CountryCodeHelper.getCountryCode(context));
            json.putOpt("locale", getLocale());
            json.putOpt("installTime", getInstallTime(context));
            json.putOpt("updateTime", getUpdateTime(context));
        } catch (JSONException ignored) {
        }

        // Cached even when the try block ended early, so a partial object is what later callers
        // receive.
        cachedJson = json.toString();
        return cachedJson;
    }

    /**
     * 获取 App Lifecycle 分钟数
     */
    public static String getUptimeMinutes() {
        return UptimeClock.elapsed(TimeUnit.MINUTES) + "";
    }

    /**
     * 获取 NetworkType
     */
    public static String getNetworkType(Context context) {
        // Translates NetUtils codes into the reported codes: 2 gives "1", 3 gives "2", 4 gives
        // "3", 9 stays "9", and any other code, including failures, gives "0".
        byte netCode = NetUtils.getNetworkCode(context);
        String netType = "0";
        switch (netCode) {
            case 9:
                netType = "9";
                break;
            case 2:
                netType = "1";
                break;
            case 3:
                netType = "2";
                break;
            case 4:
                netType = "3";
                break;
        }
        return netType;
    }

    /**
     * 获取 Locale
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * 获取 Package Name
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取安装包来源
     */
    public static String getInstallerPackage(Context context) {
        String packageName = "";
        try {
            // The platform returns null when no installer is recorded, and that null is returned
            // as is; only an exception leaves the empty default.
            packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception ignored) {
        }
        return packageName;
    }

    public static String getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels + "";
    }

    public static String getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels + "";
    }

    public static String getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + "";
    }

    public static String getInstallTime(Context context) {
        return AppUtils.getInstallTime(context) + "";
    }

    public static String getUpdateTime(Context context) {
        try {
            // lastUpdateTime is in epoch milliseconds; if the package cannot be found, the install
            // time stands in for it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime + "";
        } catch (PackageManager.NameNotFoundException e) {
            return AppUtils.getInstallTime(context) + "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // The telephony id is read only when READ_PHONE_STATE is granted; without it, or when the
        // read throws, deviceId stays null.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat
                .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception ignore) {
            }
        }
        // Null is turned into "", so callers such as DeviceUtils.getDeviceIdMd5 can test with
        // TextUtils.isEmpty.
        if (deviceId == null) {
            return "";
        }
        return deviceId;
    }

    /**
     * Always false; nothing in this class reads a debug flag.
     */
    public static boolean isDebugMode() {
        return false;
    }
}
