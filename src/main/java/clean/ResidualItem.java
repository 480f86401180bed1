/*
 * Residual file card, view type 11, wrapping one junk item.
 */
package clean;

public class ResidualItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 11;
    }
}
