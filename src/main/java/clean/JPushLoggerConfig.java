/*
 * Provides a lazily created singleton backed by the jpush_logger_c.prop store. isLogEnabled
 * returns true only when the stored "enable" value equals 1, and 1 is passed as the default.
 */
package clean;

import android.content.Context;

public class JPushLoggerConfig extends LegacyStore {
    /**
     * The volatile field and the second null check inside the lock ensure that only one instance
     * is ever built. Keeping the application context means a passed Activity is not retained.
     */
    private static volatile JPushLoggerConfig instance;

    public static JPushLoggerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (JPushLoggerConfig.class) {
                if (instance == null) {
                    instance = new JPushLoggerConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private JPushLoggerConfig(Context context) {
        super(context, "jpush_logger_c.prop");
    }

    public boolean isLogEnabled() {
        return getInt("enable", 1) == 1;
    }
}
