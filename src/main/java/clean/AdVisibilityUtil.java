package clean;

import android.view.View;

/**
 * Whether an ad card shows its close button.
 */
public class AdVisibilityUtil {

    public static int getCloseVisibility() {
        return View.VISIBLE;
    }
}
