package clean;

/**
 * Load-lifecycle callbacks for interstitials: request start, success and failure.
 */
public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad,boolean isNewReturn);
    void onAdError(NativeAdError error, NativeAdInfo info);
    void onAdStart(NativeAdInfo info);
}
