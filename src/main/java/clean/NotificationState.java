package clean;

import android.content.Context;

/**
 * Stored states of the app's own notifications, by key.
 */
public class NotificationState {

    public static void clear(Context context, String key) {
        DefaultSharedPrefs.prefs(context).edit().remove(key).apply();
    }
}
