/*
 * Converts dp to pixels using the display density. It also sets or clears the window flag read by
 * reflection as FLAG_NEEDS_MENU_KEY, caching the flag value after the first lookup.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class ScreenUtils {
    private static int cachedMenuKeyFlag = 0;

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel, but the int cast truncates
        // toward zero, so negative values round up: -32dp at density 3.0 gives -95.5, then -95.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A cached value of 0 means the flag has not been looked up yet. The sentinel stored on
     * failure makes later calls return false at once without retrying reflection. The method
     * returns true only when the flag was added or cleared.
     */
    public static boolean setNeedsMenuKey(Activity activity, boolean needed) {
        if (cachedMenuKeyFlag == 0) {
            try {
                Field flagField = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                cachedMenuKeyFlag = flagField.getInt(null);
            } catch (Exception e) {
                cachedMenuKeyFlag = 0x88888888;
            }
        }
        if (cachedMenuKeyFlag == 0x88888888) {
            return false;
        }
        Window window = activity.getWindow();
        if (needed) {
            window.addFlags(cachedMenuKeyFlag);
        } else {
            window.clearFlags(cachedMenuKeyFlag);
        }
        return true;
    }
}
