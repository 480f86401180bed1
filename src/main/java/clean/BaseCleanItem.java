/*
 * Default clean-list entry holding a click listener, a byte size and a position; its type code is
 * -1.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseCleanItem implements CleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseCleanCard.ItemActionListener listener;
    public long size = 0;
    public int position = 0;

    @Override
    public int getType() {
        return -1;
    }
}
