/*
 * Stores one time limit in shared preferences as the save time plus the limit, and reports how
 * much of it is left by subtracting the time elapsed since saving. A 60000 ms limit saved 50000 ms
 * ago leaves 10000 ms.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

public class TimeLimitStore {
    // Stored as "<save time>,<limit>" in milliseconds
    public static void saveExpiry(Context context, long limitMs) {
        DefaultSharedPrefs.putString(context, "key_time", System.currentTimeMillis() + "," + limitMs);
    }

    public static boolean isTimeValid(Context context) {
        long result;
        String saved = DefaultSharedPrefs.getString(context, "key_time", null);
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        if (TextUtils.isEmpty(saved)) {
            result = 0L;
        } else {
            // The stored string must hold two comma-separated numbers, or the index or the parse
            // throws.
            String[] parts = saved.split(",");
            String startStr = parts[0];
            String limitStr = parts[1];
            long elapsed = System.currentTimeMillis() - Long.parseLong(startStr);
            result = Long.parseLong(limitStr) - elapsed;
        }
        // Valid only when the remaining time is between 2000 and 30000 ms inclusive. 10000 passes,
        // while 1500 and 40000 fail, and a negative remainder always fails the 2000 floor.
        return Math.abs(result) <= 30000L && result >= 2000L;
    }

    public static long getRemainingTime(Context context) {
        long result;
        String saved = DefaultSharedPrefs.getString(context, "key_time", null);
        if (TextUtils.isEmpty(saved)) {
            result = 0L;
        } else {
            String[] parts = saved.split(",");
            String startStr = parts[0];
            String limitStr = parts[1];
            long elapsed = System.currentTimeMillis() - Long.parseLong(startStr);
            result = Long.parseLong(limitStr) - elapsed;
        }
        // 0 when nothing is stored, and negative once the limit has passed.
        return result;
    }

    public static void clearExpiry(Context context) {
        // Afterwards isTimeValid returns false and getRemainingTime returns 0.
        DefaultSharedPrefs.remove(context, "key_time");
    }
}
