/*
 * Clean-list entry of type 6 carrying the file group that WeChatCleanCard shows and tracks.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class WeChatCleanItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;

    @Override
    public int getType() {
        return 6;
    }
}
