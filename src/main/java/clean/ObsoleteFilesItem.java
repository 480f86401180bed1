/*
 * Clean-list entry of type 20 that carries one ActionTracker.FileGroup.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class ObsoleteFilesItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 20;
    }
}
