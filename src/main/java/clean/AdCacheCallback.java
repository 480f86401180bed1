/*
 * Callback contract with two outcomes: nothing cached, or an InterstitialAdWrapper handed over.
 */
package clean;

public interface AdCacheCallback {
    void onEmpty();

    void onCached(InterstitialAdWrapper interstitial);
}
