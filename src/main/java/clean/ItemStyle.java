package clean;

/**
 * The look of a list row.
 */
public class ItemStyle {
    /**
     * Hears a row whose look was set.
     */
    public interface ItemStyleHolder {
    }
}
