package clean;

import android.content.Context;

/**
 * The context and file places the antivirus engine works with.
 */
public class AvEngineConfig {
    private final Context context;

    public AvEngineConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
