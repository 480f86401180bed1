/*
 * Placeholder card with no data; its view type is 300.
 */
package clean;

public class PlaceholderItem extends BaseCardItem {
    @Override
    public int getViewType() {
        return 300;
    }
}
