/*
 * Image card, view type 17, wrapping one junk item.
 */
package clean;

public class ImageCardItem extends BaseCardItem {
    public AppCleanManager.JunkItem dataInfo;

    @Override
    public int getViewType() {
        return 17;
    }
}
