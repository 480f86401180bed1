/*
 * Loads splash ads through the shared loader base, reusing one caller-supplied wrapper.
 * setSplashAd must be called before createAd runs, because buildSplashAd puts each loaded express
 * ad into that stored wrapper and returns it. SplashAdStrategy turns each AdItem into a
 * SplashSession, and copyConfig passes the config's view and container onto the base session.
 */
package clean;

import android.content.Context;

public class SplashAdLoader extends BaseAdLoader<ExpressAdWrapper, ExpressAdConfig> {
    private ExpressAdWrapper splashAd;

    @Override
    public ExpressAdWrapper createAd(AdRequest ad) {
        return buildSplashAd(ad);
    }

    @Override
    public BaseAdStrategy<ExpressAdConfig> createStrategy(Context context, ExpressAdConfig config, AdSession adSession) {
        return new SplashAdStrategy(context,config, adSession);
    }

    @Override
    public void  copyConfig(AdSession base, AdOptions adConfig) {
        // Assumes the caller passes an ExpressAdConfig. Any other AdOptions type throws
        // ClassCastException here.
        ExpressAdConfig config = (ExpressAdConfig) adConfig;
        // Only non-null view and container values overwrite the session's, so earlier values are
        // kept otherwise.
        if(base!=null && config!=null) {
            if(config.getView()!=null) {
                base.view = config.getView();
            }
            if(config.getContainer()!=null) {
                base.container = config.getContainer();
            }
        }
    }

    /**
     * Returns the same wrapper on every call, replacing the ad it held before.
     */
    public ExpressAdWrapper buildSplashAd(AdRequest ad) {
        splashAd.setAd(ad.expressAd);
        return splashAd;
    }

    public SplashAdLoader(Context context, String placementId, String pid, ExpressAdConfig config) {
        super(context,placementId, pid, config);
    }

    public void setSplashAd(ExpressAdWrapper ad) {
        splashAd = ad;
    }

    static class SplashAdStrategy extends BaseAdStrategy<ExpressAdConfig> {

        public SplashAdStrategy(Context context, ExpressAdConfig config, AdSession baseAd) {
            super(context, config, baseAd);
        }

        @Override
        public AdSupplier<AdRequest> getAdProvider(){
            return SplashSupplierFactory.create();
        }

        @Override
        public AdSourceType getAdType() {
            return AdSourceType.TYPE_SPLASH;
        }

        public AdSourceType getDefaultType() {
            return AdSourceType.TYPE_SPLASH;
        }

        @Override
        public AdSession buildAd(AdSession base, AdItem item) {
            SplashSession ad = new SplashSession();
            ad.requestId = base.requestId;
            ad.placementId = base.placementId;
            ad.cacheEnabled = base.cacheEnabled;
            ad.format = base.format;
            ad.container = base.container;
            ad.view = base.view;
            // A timeout of 0 or less becomes 3000 ms; any positive value, such as 1500, is kept.
            if(base.timeout<=0) {
                ad.timeout = 3000;
            } else {
                ad.timeout = base.timeout;
            }
            ad.adPid = item.getAdPid();
            ad.maxRequests = item.getMaxRequests();
            ad.startTime = base.startTime;

            //source
            ad.sourceName = item.getSourceName();
            ad.className = item.getClassName();
            ad.simpleName = item.getSimpleName();
            ad.adType = getDefaultType();
            ad.requestLimit = item.getMaxRequests();

            return ad;
        }
    }
}
