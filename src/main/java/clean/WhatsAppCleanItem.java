/*
 * Clean-list entry of type 8 carrying the file group that WhatsAppCleanCard binds, with cleanType
 * also set to 8.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class WhatsAppCleanItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;
    public int cleanType = 8;

    @Override
    public int getType() {
        return 8;
    }
}
