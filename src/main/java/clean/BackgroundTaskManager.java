package clean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Schedules the next background Wi-Fi check: schedule(minutes) stores when it is due.
 */
public class BackgroundTaskManager {
    private static BackgroundTaskManager instance;
    private final SharedPreferences prefs;

    private BackgroundTaskManager(Context context) {
        prefs = context.getSharedPreferences("wifi_background_task", Context.MODE_PRIVATE);
    }

    public static synchronized BackgroundTaskManager get(Context context) {
        if (instance == null) {
            instance = new BackgroundTaskManager(context.getApplicationContext());
        }
        return instance;
    }

    public void schedule(int minutes) {
        prefs.edit().putLong("next_check_time", System.currentTimeMillis() + minutes * 60000L).apply();
    }
}
