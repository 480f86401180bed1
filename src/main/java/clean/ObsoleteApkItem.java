/*
 * Obsolete APK card, view type 19, wrapping one junk item.
 */
package clean;

public class ObsoleteApkItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 19;
    }
}
