package clean;

import org.lorvaria.mediation.core.base.BaseAdListener;

/**
 * How a splash network adapter's load ends.
 */
public interface SplashAdListener extends BaseAdListener {
    void onAdLoaded(BaseSplashAd ad);

    void onAdFailed(AdError error);
}
