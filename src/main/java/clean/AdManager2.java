package clean;

import android.content.Context;

/**
 * Process-wide holder of the lock screen's ad context, one per process.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private final Context context;

    private AdManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2(context);
        }
        return instance;
    }
}
