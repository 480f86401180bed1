package clean;

public class AdItem3 extends ListItem<Item> {
    public AdItem3(Item item) {
        super(item);
    }

    /**
     * Always 120, whatever the wrapped item holds.
     */
    @Override
    public int getType() {
        return 120;
    }
}
