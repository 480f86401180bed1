/*
 * Header entry of type 22 carrying a count that starts at 0 and a threshold of 265.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class CleanHeaderItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count = 0;
    public int threshold = 265;

    @Override
    public int getType() {
        return 22;
    }
}
