package clean;

/**
 * Outcome of a native ad load through AdWrapper.
 */
public interface AdListener {
    void onAdFailed(AdError error, AdItem item);

    void onAdLoaded(NativeAdWrapper ad, boolean fromCache);

    void onAdClicked(AdItem item);
}
