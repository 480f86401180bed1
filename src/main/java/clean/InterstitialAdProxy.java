package clean;

import android.content.Context;

/**
 * Delegates every call to the InterstitialAd that the factory creates in the constructor. The
 * factory must therefore be available before construction, and the created ad is kept for this
 * wrapper's lifetime.
 */
public class InterstitialAdProxy implements InterstitialAd {
    private InterstitialAd ad;
    public InterstitialAdProxy(Context context, String placementID, String adkey, InterstitialAdOptions options) {
        ad= AdFactoryProvider.get().createInterstitialAd(context, placementID, adkey, options);
    }

    @Override
    public void show() {
        ad.show();
    }

    @Override
    public boolean isLoaded() {
        return ad.isLoaded();
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
        ad.setEventListener(listener);
    }

    @Override
    public void load() {
        ad.load();
    }

    @Override
    public String getCoverUrl() {
        return ad.getCoverUrl();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public void setAdListener(InterstitialAdLoadListener listener) {
        ad.setAdListener(listener);
    }
}
