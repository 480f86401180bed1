/*
 * Default card data: view type -1 unless overridden, with a listener, timestamp and flags that
 * every subclass inherits.
 */
package clean;

public class BaseCardItem implements CardItem {
    public MainBaseViewHolder.OnItemClickListener listener;
    public long timestamp = 0;
    public int flags = 0;

    @Override
    public int getViewType() {
        return -1;
    }
}
