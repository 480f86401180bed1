package clean;

import android.content.Context;

/**
 * When each feature was last used, by feature number.
 */
public class CleanStatHelper {

    public static void recordUsage(Context context, int feature) {
        DefaultSharedPrefs.putLong(context, "sp_key_feature_last_use_" + feature, System.currentTimeMillis());
    }
}
