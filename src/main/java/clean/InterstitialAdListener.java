package clean;

import org.lorvaria.mediation.core.base.BaseAdListener;

/**
 * How an interstitial network adapter's load ends.
 */
public interface InterstitialAdListener extends BaseAdListener {
    void onAdLoaded(BaseInterstitialAd ad);

    void onAdFailed(AdError error);
}
