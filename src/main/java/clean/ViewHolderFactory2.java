package clean;

/**
 * Makes the row handlers an ItemAdapter registers.
 */
public interface ViewHolderFactory2 {
    ItemHandler createHandler(Class<? extends ItemHandler> type);
}
