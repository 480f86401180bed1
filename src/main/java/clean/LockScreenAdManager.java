package clean;

import android.content.Context;

/**
 * Process-wide holder of the lock screen's ad context, one per process.
 */
public class LockScreenAdManager {
    private static LockScreenAdManager instance;
    private final Context context;

    private LockScreenAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockScreenAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenAdManager(context);
        }
        return instance;
    }
}
