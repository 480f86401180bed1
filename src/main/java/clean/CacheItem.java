/*
 * Cache card, view type 12, wrapping one junk item.
 */
package clean;

public class CacheItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 12;
    }
}
