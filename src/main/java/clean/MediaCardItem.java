/*
 * Media card, view type 13, wrapping one junk item.
 */
package clean;

public class MediaCardItem extends BaseCardItem {
    public AppCleanManager.JunkItem dataInfo;

    @Override
    public int getViewType() {
        return 13;
    }
}
