package clean;

import android.content.Context;

/**
 * How a loader turns its base session and one source entry into the request for that source.
 */
public abstract class BaseAdStrategy<C extends AdOptions> {
    protected final Context context;
    protected final C config;
    protected final AdSession baseAd;

    public BaseAdStrategy(Context context, C config, AdSession baseAd) {
        this.context = context;
        this.config = config;
        this.baseAd = baseAd;
    }

    public abstract AdSupplier<AdRequest> getAdProvider();

    public abstract AdSourceType getAdType();

    public abstract AdSession buildAd(AdSession base, AdItem item);
}
