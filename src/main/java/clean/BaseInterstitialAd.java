package clean;

/**
 * An interstitial ad as a network hands it over, wrapping the network's own ad object.
 */
public abstract class BaseInterstitialAd<T> {
    public abstract boolean isAdLoaded();

    public abstract void show();

    public void destroy() {
    }
}
