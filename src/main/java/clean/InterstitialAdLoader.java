package clean;

/**
 * Interstitial loader that takes its listener here and inherits load() from AdLoader.
 */
public interface InterstitialAdLoader extends AdLoader<InterstitialAdListener2>{
    void setAdListener(InterstitialAdListener2 interstitialAdListener2);
}
