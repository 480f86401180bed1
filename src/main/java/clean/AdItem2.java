package clean;

/**
 * An ad slot of the news list; its holder gets an ad once one is loaded.
 */
public class AdItem2 extends ListItem<NativeAdHolder> {
    public AdItem2(NativeAdHolder holder) {
        super(holder);
    }

    @Override
    public int getType() {
        return 100;
    }
}
