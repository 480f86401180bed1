package clean;

import android.content.Context;

/**
 * The context the antivirus engine is registered with at start-up.
 */
public class AvEngineConfig {
    private final Context context;

    public AvEngineConfig(Context context) {
        this.context = context;
    }
}
