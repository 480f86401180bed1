package clean;

import android.content.Context;

/**
 * Which event reports are sent: those whose level the cloud configuration allows (1 by default).
 */
public class ReportPolicy {

    public static boolean shouldReport(Context context, int level) {
        return context != null && level <= PropConfig.getInt(context, "config.prop", "report.level", 1);
    }
}
