/*
 * Loads native ads through the shared loader base. createStrategy supplies a NativeAdStrategy,
 * whose buildAd turns each AdItem plus a base session into a NativeSession. createAd wraps a
 * finished request in a NativeAdWrapper, and dispatchLoaded hands it to the listener. copyConfig
 * fills the base-session fields that buildAd later copies.
 */
package clean;

import android.content.Context;

public class MediationNativeAdLoader extends BaseAdLoader<NativeAdWrapper, AdLoadConfig> {
    @Override
    public NativeAdWrapper createAd(AdRequest ad) {
        return buildNativeAd(ad);
    }

    public MediationNativeAdLoader(Context context, String placementId, String pid, AdLoadConfig config) {
        super(context,placementId, pid, config);
    }

    @Override
    public BaseAdStrategy<AdLoadConfig> createStrategy(Context context, AdLoadConfig config, AdSession adSession) {
        return new NativeAdStrategy(context, config, adSession);
    }

    /**
     * Builds a new NativeAdWrapper on each call, pairing this loader's context with the request's
     * ad.
     */
    public NativeAdWrapper buildNativeAd(AdRequest ad) {
        return new NativeAdWrapper(context,ad.ad);
    }

    @Override
    protected void dispatchLoaded(NativeAdWrapper ad, boolean fromCache) {
        if(adListener !=null){
            adListener.onAdLoaded(ad, fromCache);
        }
    }


    @Override
    public void copyConfig(AdSession base, AdOptions adConfig) {
        base.cacheEnabled = config.isAutoRefresh();
        base.autoPlay = config.isAutoPlay();
        base.format = config.getFormat();
        base.maxRetry = config.getMaxRetry();
        base.minWidth = config.getMinWidth();
        base.minHeight = config.getMinHeight();
        base.padding = config.getPadding();
        base.muted = config.isMuted();
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public void release() {
        super.release();
    }

    static class NativeAdStrategy extends BaseAdStrategy<AdLoadConfig> {

        public NativeAdStrategy(Context context, AdLoadConfig config, AdSession baseAd) {
            super(context, config, baseAd);
        }

        @Override
        public AdSupplier<AdRequest> getAdProvider(){
            return AdSupplierFactory.create();
        }

        @Override
        public AdSourceType getAdType() {
            return AdSourceType.TYPE_NATIVE;
        }

        public AdSourceType getDefaultType() {
            return AdSourceType.TYPE_NATIVE;
        }

        @Override
        public AdSession buildAd(AdSession base, AdItem item) {
            NativeSession ad = new NativeSession();
            ad.requestId = base.requestId;
            ad.placementId = base.placementId;
            ad.tag = base.tag;
            ad.cacheEnabled = base.cacheEnabled;
            ad.autoPlay = base.autoPlay;
            ad.format = base.format;
            ad.maxRetry = base.maxRetry;
            // Timeouts under 10000 ms are raised to 10000, so 3000 becomes 10000, while 15000 is
            // kept.
            if(base.timeout<10000) {
                ad.timeout = 10000;
            } else {
                ad.timeout = base.timeout;
            }
            ad.startTime = base.startTime;

            //source
            ad.adPid = item.getAdPid();
            ad.maxRequests = item.getMaxRequests();
            ad.requestLimit = item.getMaxRequests();
            ad.sourceName = item.getSourceName();
            ad.className = item.getClassName();
            ad.simpleName = item.getSimpleName();
            ad.adType = getDefaultType();

            //config
            ad.extras = base.extras;
            ad.adType = getDefaultType();
            ad.minWidth = base.minWidth;
            ad.minHeight = base.minHeight;
            ad.padding = base.padding;
            ad.muted = base.muted;
            return ad;
        }
    }

}
