/*
 * Thumbnail card, view type 9, wrapping one junk item.
 */
package clean;

public class ThumbnailItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 9;
    }
}
