package clean;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's stored settings: the password (kept as a SHA-256 hash), its type, the locked
 * apps, and the stealth and vibrate options.
 */
public class LockConfig {
    public static final int PASSWORD_TYPE_PIN = 1;

    private static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(password.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean hasPassword(Context context) {
        return !TextUtils.isEmpty(DefaultSharedPrefs.getString(context, "applock_password", null));
    }

    public static void setPassword(Context context, String password) {
        DefaultSharedPrefs.putString(context, "applock_password", hash(password));
    }

    public static void clearPassword(Context context) {
        DefaultSharedPrefs.putString(context, "applock_password", "");
    }

    public static boolean checkPassword(Context context, String password) {
        String stored = DefaultSharedPrefs.getString(context, "applock_password", null);
        return !TextUtils.isEmpty(password) && stored != null && stored.equals(hash(password));
    }

    public static int getPasswordType(Context context) {
        return DefaultSharedPrefs.getInt(context, "applock_password_type", PASSWORD_TYPE_PIN);
    }

    public static boolean getStealthMode(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "applock_stealth_mode", false);
    }

    public static boolean getVibrateMode(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "applock_vibrate_mode", true);
    }

    public static Set<String> getLockedPackages(Context context) {
        Set<String> packages = new HashSet<>();
        String stored = DefaultSharedPrefs.getString(context, "applock_locked_packages", "");
        for (String pkg : stored.split(",")) {
            if (!TextUtils.isEmpty(pkg)) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    public static boolean isLocked(Context context, String packageName) {
        return getLockedPackages(context).contains(packageName);
    }

    public static void setLocked(Context context, String packageName, boolean locked) {
        Set<String> packages = getLockedPackages(context);
        if (locked) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        DefaultSharedPrefs.putString(context, "applock_locked_packages", TextUtils.join(",", packages));
    }
}
