package clean;

import java.io.Serializable;

/**
 * A list row wrapping one data object; the type picks its row layout.
 */
public abstract class ListItem<T> implements Serializable {
    public T item;

    public ListItem() {
    }

    public ListItem(T item) {
        this.item = item;
    }

    public abstract int getType();
}
