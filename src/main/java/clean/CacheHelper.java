package clean;

import android.content.Context;

/**
 * Records when a feature last ran, under its key.
 */
public class CacheHelper {
    public static void recordTimestamp(Context context, String key) {
        PrefHelper.putLong(context, key, System.currentTimeMillis());
    }
}
