/*
 * Clean-list entry of type 14 that carries one ActionTracker.FileGroup.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class LargeFilesItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 14;
    }
}
