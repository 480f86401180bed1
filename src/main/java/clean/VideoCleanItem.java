/*
 * Clean-list entry of type 17 that carries one ActionTracker.FileGroup.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoCleanItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 17;
    }
}
