package clean;

/**
 * A home card model; the type picks its holder and its handler.
 */
public interface CleanItem {
    int getType();

    default int getCardType() {
        return getType();
    }
}
