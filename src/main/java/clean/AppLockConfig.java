package clean;

import android.content.Context;

/**
 * Settings handed to AppLockSdk.init: the application context.
 */
public class AppLockConfig {
    private final Context context;

    public AppLockConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
