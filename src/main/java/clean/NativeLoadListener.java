package clean;

/**
 * Outcome of a native load as CachedAdLoader and AdPreloader take it: the loaded ad, the failure
 * with and without its source, and each source. As an AdListener it plugs into AdWrapper.
 */
public interface NativeLoadListener extends AdListener {
    void onAdLoaded(NativeAd impl, boolean fromCache);

    void onAdError(AdError error);

    void onAdErrorWithItem(AdError error, AdItem adItem);

    void onAdItem(AdItem adItem);

    @Override
    default void onAdLoaded(NativeAdWrapper ad, boolean fromCache) {
        onAdLoaded(new WrapperNativeAd(ad), fromCache);
    }

    @Override
    default void onAdFailed(AdError error, AdItem item) {
        onAdErrorWithItem(error, item);
        if (error != null) {
            onAdError(error);
        }
    }

    @Override
    default void onAdClicked(AdItem item) {
    }
}
