/*
 * Big file card, view type 16, wrapping one junk item.
 */
package clean;

public class BigFileItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 16;
    }
}
