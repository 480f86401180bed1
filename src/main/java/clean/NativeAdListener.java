package clean;

import org.lorvaria.mediation.core.base.BaseAdListener;

/**
 * How a native network adapter's load ends.
 */
public interface NativeAdListener extends BaseAdListener {
    void onAdLoaded(BaseNativeAd ad);

    void onAdFailed(AdError error);
}
