/*
 * Clean-list entry of type 9 wrapping one file group, with a cleanType field also set to 9.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class ApkFilesItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ActionTracker.FileGroup group;
    public int cleanType = 9;

    @Override
    public int getType() {
        return 9;
    }
}
