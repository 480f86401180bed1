package clean;

/**
 * An interstitial that is loaded, shown and checked with isLoaded; display events arrive through
 * setEventListener.
 */
public interface InterstitialAd extends InterstitialAdLoader,AdInfo {
    void setEventListener(NativeAdEventListener eventListener);

    void show();

    boolean isLoaded();

}
