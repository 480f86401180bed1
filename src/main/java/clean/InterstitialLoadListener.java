package clean;

/**
 * Outcome of an interstitial load: the loaded ad, each source that is about to be asked, each
 * source that failed, and the failure of the last one.
 */
public interface InterstitialLoadListener {
    void onAdLoaded(InterstitialAdWrapper interstitial, boolean adChanged);

    void onAdItemReady(AdItem adItem);

    void onAdFail(AdError error, AdItem adItem);

    void onAdFailLast(AdError error);
}
