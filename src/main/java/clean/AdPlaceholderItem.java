/*
 * Wraps an Item as a list entry whose view type is fixed at 120.
 */
package clean;

public class AdPlaceholderItem extends ListItem<Item> {
    public AdPlaceholderItem(Item item) {
        super(item);
    }

    @Override
    public int getType() {
        return 120;
    }
}
