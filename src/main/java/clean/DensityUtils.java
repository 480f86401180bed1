package clean;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * True when asked for and the system has notification listeners (API 18 and up).
     */
    public static boolean isSupported(boolean enabled) {
        return enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static int densityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static boolean isLowDensity() {
        return densityDpi() <= DisplayMetrics.DENSITY_LOW;
    }

    public static boolean isMediumDensity() {
        return densityDpi() == DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isHighDensity() {
        return densityDpi() == DisplayMetrics.DENSITY_HIGH;
    }

    public static boolean isExtraHighDensity() {
        return densityDpi() == DisplayMetrics.DENSITY_XHIGH;
    }
}
