package clean;

import android.content.Context;

/**
 * The app that was last unlocked; it stays open until another app comes to the front.
 */
public class AppLockRecord {
    private static String unlockedPackage;

    public static void recordUnlock(Context context, String packageName) {
        unlockedPackage = packageName;
        DefaultSharedPrefs.putLong(context, "applock_last_unlock_time", System.currentTimeMillis());
    }

    public static String getUnlockedPackage() {
        return unlockedPackage;
    }

    public static void clear() {
        unlockedPackage = null;
    }
}
