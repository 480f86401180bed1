package clean;

import android.content.Context;

/**
 * Settings of the antivirus module that the cloud config may set.
 */
public class SpUtils {

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("av_config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("av_config", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
