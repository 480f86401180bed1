/*
 * Data for one drawer row: type selects the title, icon and CPU badge in DrawerItemViewHolder, and
 * listener receives the row's clicks. The view type is always 0.
 */
package clean;

public class DrawerItem implements CardItem, CleanItem {

    public int type;

    public DrawerItemViewHolder.OnItemClickListener listener;

    public DrawerItem(int type, DrawerItemViewHolder.OnItemClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getType() {
        return getViewType();
    }
}
