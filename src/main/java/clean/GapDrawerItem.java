/*
 * Drawer spacer item; its view type of -1 makes the factory inflate the gap layout.
 */
package clean;

public class GapDrawerItem implements CardItem, CleanItem {
    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public int getType() {
        return getViewType();
    }
}
