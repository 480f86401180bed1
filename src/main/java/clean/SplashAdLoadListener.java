package clean;

public interface SplashAdLoadListener {
    void onAdFailed(AdError error);

    void onAdLoaded(SplashAd ad, boolean fromCache);

    void onSourceLoaded(AdSourceResult source);

    void onSourceFailed(AdError error, AdSourceResult source);
}
