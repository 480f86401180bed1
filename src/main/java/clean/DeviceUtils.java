/*
 * Static device helpers for unit conversion, network addresses, ids and their MD5 hashes, file
 * size text, APK inspection, screen size, orientation, network type and power-save state. The
 * screen size fields stay zero until initScreenSize runs. The Android id is read once and then
 * served from cachedAndroidId. The hash helpers chain into md5, which returns "" for empty input,
 * so a missing MAC or device id yields an empty hash.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;

public class DeviceUtils {
    /**
     * Zero until initScreenSize is called with a non-null context.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Shared formatter using the default locale, so the decimal separator follows the device; the
     * static block limits it to one fractional digit.
     */
    public static NumberFormat sizeFormat = NumberFormat.getInstance();
    /**
     * Starts as "" from the static block; an empty value makes getAndroidId read the setting
     * again.
     */
    public static String cachedAndroidId;

    public DeviceUtils() {
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 1.75 is
        // 17.5, plus 0.5 gives 18.
        return (int)(dpValue * scale + 0.5F);
    }

    public static String getMacAddress() {
        try {
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

            while(interfaces.hasNext()) {
                NetworkInterface nif = (NetworkInterface) interfaces.next();
                // Only the interface named wlan0 counts; the first match returns, whether or not
                // it has an address.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    int length = macBytes.length;

                    for(int i = 0; i < length; ++i) {
                        byte b = macBytes[i];
                        // Each byte becomes two uppercase hex digits and a colon, negative bytes
                        // included, so -1 prints as FF; the trailing colon is removed below.
                        mac.append(String.format("%02X:", b));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }

                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned when no wlan0 interface exists or enumeration throws.
        return "02:00:00:00:00:00";
    }

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            // Read only while the cache is empty; a null or empty result is tried again on the
            // next call.
            cachedAndroidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }

        return cachedAndroidId;
    }

    public static String formatFileSize(long size) {
        // Zero gets no unit. Otherwise units step at 1024: 500 gives "500B", 1536 gives "1.5KB",
        // and 3,145,728 gives "3MB".
        if (size == 0L) {
            return "0";
        } else if (size < 1024L) {
            return size + "B";
        } else if (size < 1048576L) {
            return sizeFormat.format((float)size / 1024.0F) + "KB";
        } else {
            return size < 1073741824L ? sizeFormat.format(size / 1024.0F / 1024.0F) + "MB" : sizeFormat.format(size / 1024.0F / 1024.0F / 1024.0F) + "GB";
        }
    }

    public static String getApkPackageName(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            try {
                // Reads the archive at filePath without installing it; an unreadable file gives a
                // null PackageInfo and so "".
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.packageName;
                }
            } catch (Exception ignored) {
            }

            return "";
        }
    }

    public static String getMacMd5() {
        // Colons are removed before hashing, so twelve hex characters are hashed; the fallback
        // address is hashed the same way.
        return md5(getMacAddress().replace(":", ""));
    }

    public static String getDeviceIdMd5(Context context) {
        String deviceId = AdDeviceInfo.getDeviceId(context);
        return !TextUtils.isEmpty(deviceId) ? md5(deviceId) : "";
    }

    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            String md5Str = "";

            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // Uses the platform default charset; each digest byte is masked to 0–255 and
                // padded to two lowercase hex digits, giving 32 characters.
                byte[] byteArray = digest.digest(text.getBytes());
                int length = byteArray.length;

                for(int index = 0; index < length; ++index) {
                    byte b = byteArray[index];
                    int v = b & 255;
                    String hv = Integer.toHexString(v);
                    if (hv.length() == 1) {
                        hv = "0" + hv;
                    }

                    md5Str = md5Str + hv;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return md5Str;
        }
    }

    public static void initScreenSize(Context context) {
        // A null context leaves the previous sizes in place.
        if (context != null) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        }
    }

    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Returns 1 for landscape and 0 for anything else, including an undefined orientation.
        return  android.content.res.Configuration.ORIENTATION_LANDSCAPE == orientation ? 1 : 0;
    }

    public static String getNetworkTypeName() {
        byte netCode = NetUtils.getNetworkCode(AppConfig.getContext());
        // Codes 8 and 9 both mean WIFI, and -2 means 5G; the position of default does not change
        // matching, so any other code gives UNKNOWN.
        switch(netCode) {
            case -2:
                return "5G";
            default:
                return "UNKNOWN";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 8:
            case 9:
                return "WIFI";
        }
    }

    public static String getWifiIpAddress() {
        String ipAddress = "";

        try {
            WifiManager wifiManager = (WifiManager)AppConfig.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipInt = wifiInfo.getIpAddress();
            // The int holds the address lowest byte first: 0x0100A8C0 gives 192.168.0.1. Any
            // failure leaves "".
            ipAddress = (ipInt & 255) + "." + (ipInt >> 8 & 255) + "." + (ipInt >> 16 & 255) + "." + (ipInt >> 24 & 255);
        } catch (Exception ignored) {
        }

        return ipAddress;
    }

    static {
        sizeFormat.setMaximumFractionDigits(1);
        cachedAndroidId = "";
    }

    public static boolean isPowerSaveMode(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not in power-save mode.
        return pm != null && pm.isPowerSaveMode();
    }
}
