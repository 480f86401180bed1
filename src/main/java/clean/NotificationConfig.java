package clean;

import android.content.Context;

/**
 * Settings handed to NotificationSdk.init: the application context.
 */
public class NotificationConfig {
    private final Context context;

    public NotificationConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
