package clean;

import java.io.Serializable;

/**
 * A list row wrapping one data object; the type picks its row layout.
 */
public abstract class ListItem<T> implements Serializable {
    public T item;
    /** The same object as item when it is a news server entry. */
    public Item data;

    public ListItem() {
    }

    public ListItem(T item) {
        this.item = item;
        if (item instanceof Item) {
            this.data = (Item) item;
        }
    }

    public abstract int getType();
}
