/*
 * Clean-list entry of type 11 that carries one ActionTracker.FileGroup.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class ObsoleteVideoItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 11;
    }
}
