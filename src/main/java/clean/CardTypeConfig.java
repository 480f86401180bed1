package clean;

/**
 * How the rows of a card type lie: one column, or two for the waterfall type.
 */
public class CardTypeConfig {
    private static CardTypeConfig current = new CardTypeConfig(1);
    public final int columns;

    private CardTypeConfig(int columns) {
        this.columns = columns;
    }

    public static CardTypeConfig get(int cardType) {
        return new CardTypeConfig(NewsApi.isWaterfallLayout(cardType) ? 2 : 1);
    }

    public static CardTypeConfig current() {
        return current;
    }

    /** Makes this the layout the rows are sized for. */
    public void init() {
        current = this;
    }
}
