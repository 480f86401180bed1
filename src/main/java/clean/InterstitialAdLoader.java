package clean;

/**
 * Interstitial loader that takes its listener here and inherits load() from AdLoader.
 */
public interface InterstitialAdLoader extends AdLoader<InterstitialAdLoadListener>{
    void setAdListener(InterstitialAdLoadListener listener);
}
