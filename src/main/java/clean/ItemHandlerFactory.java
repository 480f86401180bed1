package clean;

/**
 * Makes the row handlers an ItemAdapter registers.
 */
public interface ItemHandlerFactory {
    ItemHandler createHandler(Class<? extends ItemHandler> type);
}
