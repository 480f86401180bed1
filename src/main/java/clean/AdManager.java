package clean;

import android.content.Context;

/**
 * The native ad loaders of the news pages' placements.
 */
public class AdManager {

    /** No ad source serves the news placements in this build: there is no loader. */
    public static NewsNativeAdLoader getNativeAdLoader(Context context, PageAdPlacement placement, boolean preload) {
        return null;
    }
}
