package clean;

import android.content.Context;
import android.content.res.Resources;

/**
 * The height of the system navigation bar, for content drawn behind a translucent bar.
 */
public class NavigationBarHelper {
    private final Context context;
    private final boolean translucentNavigation;

    public NavigationBarHelper(Context context, boolean translucentStatus, boolean translucentNavigation) {
        this.context = context;
        this.translucentNavigation = translucentNavigation;
    }

    public int getNavigationBarHeight() {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return translucentNavigation && id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
