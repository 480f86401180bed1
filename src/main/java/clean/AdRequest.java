package clean;

/**
 * One filled ad request: the network's ad in the field of its kind, with its source and place.
 */
public class AdRequest {
    public AdObject ad;
    public AdObject nativeAd;
    public ExpressAd expressAd;
    public BaseInterstitialAd interstitialAd;
    public BaseSplashAd splashAd;
    public String placementId;
    public String sourceId;
    public String sourceTag;
    public String sourceTypeTag;
    public long expireTime;
    public boolean preloaded;
    private AdEventListener eventListener;

    public void setNativeAd(AdObject nativeAd) {
        this.ad = nativeAd;
        this.nativeAd = nativeAd;
    }

    public void setExpressAd(ExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isAdLoaded() && !isExpired();
        }
        return (nativeAd != null || splashAd != null || expressAd != null) && !isExpired();
    }

    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    public boolean hasCachedAd() {
        return interstitialAd != null || nativeAd != null || splashAd != null || expressAd != null;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public String getSourceTag() {
        return sourceTag == null ? "" : sourceTag;
    }

    public String getSourceTypeTag() {
        return sourceTypeTag == null ? "" : sourceTypeTag;
    }

    public String getPlacementId() {
        return placementId == null ? "" : placementId;
    }

    public String getSourceId() {
        return sourceId == null ? "" : sourceId;
    }

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(listener);
        }
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        eventListener = null;
    }
}
