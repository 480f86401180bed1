/*
 * Clean-list entry of type 2 for one package name, with its index defaulting to -1 and unselected.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class AppCleanItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String packageName;
    public int index = -1;
    public boolean selected = false;

    @Override
    public int getType() {
        return 2;
    }
}
