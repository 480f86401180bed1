/*
 * Duplicate file card, view type 14, wrapping one junk item.
 */
package clean;

public class DuplicateItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 14;
    }
}
