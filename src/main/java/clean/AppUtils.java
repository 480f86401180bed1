package clean;

import android.content.Context;

/**
 * Install days and the total cleaned size, as the tools and "my" tabs show them.
 */
public class AppUtils {

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Counts the install day as day 1.
     */
    public static int getInstallDays(Context context) {
        long elapsed = System.currentTimeMillis() - getInstallTime(context);
        return (int) (Math.max(0, elapsed) / (24 * 60 * 60 * 1000L)) + 1;
    }

    public static String[] getSizeParts(Context context) {
        return SizeFormatter.formatSizeParts(CleanStats.getCleanedSize(context));
    }

    /** The label of an installed app, or null when it is not installed. */
    public static CharSequence getAppLabel(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).loadLabel(context.getPackageManager());
        } catch (Exception e) {
            return null;
        }
    }
}
