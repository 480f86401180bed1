package clean;

/**
 * View type -1 selects the gap layout in DrawerHolderFactory.
 */
public class GapDrawerItem implements CardItem {
    @Override
    public int getViewType() {
        return -1;
    }
}
