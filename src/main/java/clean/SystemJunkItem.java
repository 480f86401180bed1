/*
 * System junk card, view type 18, wrapping one junk item.
 */
package clean;

public class SystemJunkItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 18;
    }
}
