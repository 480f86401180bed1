package clean;

/**
 * A row of a card list; the view type picks its holder.
 */
public interface CardItem {
    int getViewType();

    default int getCardId() {
        return getViewType();
    }
}
