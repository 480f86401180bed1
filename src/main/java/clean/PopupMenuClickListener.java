package clean;

/**
 * Gets the index of the chosen menu entry.
 */
public interface PopupMenuClickListener {
    void onItemClick(int index);
}
