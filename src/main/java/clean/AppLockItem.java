package clean;

/**
 * A row of the app-lock list; the item type picks its row layout.
 */
public interface AppLockItem {
    int getItemType();
}
