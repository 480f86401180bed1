package clean;

/**
 * An ad slot of the news list; its holder gets an ad once one is loaded.
 */
public class AdListItem extends ListItem<NativeAdHolder> {
    public AdListItem(NativeAdHolder holder) {
        super(holder);
    }

    @Override
    public int getType() {
        return 100;
    }
}
