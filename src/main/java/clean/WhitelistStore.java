package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages the user keeps out of notification cleaning.
 */
public class WhitelistStore {
    private static final String PREFS = "notification_clean";
    private static final String KEY = "whitelist";

    public static List<String> load(Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        List<String> packages = new ArrayList<>();
        for (String name : stored.split(",")) {
            if (name.length() > 0) {
                packages.add(name);
            }
        }
        return packages;
    }
}
