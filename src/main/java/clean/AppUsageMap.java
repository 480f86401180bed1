package clean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored choice of each app for notification cleaning: 0 left out, 1 cleaned.
 */
public class AppUsageMap {
    private static final String PREFS = "notification_clean_choice";

    public static Map<String, Integer> load(Context context) {
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                map.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return map;
    }
}
