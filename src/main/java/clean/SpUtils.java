package clean;

import android.content.Context;

/**
 * Settings of the antivirus module that the cloud config may set (its anti_virus_t.prop).
 */
public class SpUtils {

    public static int getInt(Context context, String key, int defaultValue) {
        return PropConfig.getInt(context, "anti_virus_t.prop", key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PropConfig.getLong(context, "anti_virus_t.prop", key, defaultValue);
    }
}
