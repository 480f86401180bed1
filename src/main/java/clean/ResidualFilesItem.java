/*
 * Clean-list entry of type 19 that carries one ActionTracker.FileGroup.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class ResidualFilesItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 19;
    }
}
