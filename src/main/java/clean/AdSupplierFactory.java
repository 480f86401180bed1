package clean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.lorvaria.mediation.core.base.AdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Suppliers of native ads, and the cache of native and express ads that were loaded but not
 * shown, by unit and placement id.
 */
public class AdSupplierFactory {
    private static final AdSupplierFactory INSTANCE = new AdSupplierFactory();
    private final Map<String, AdRequest> cache = new HashMap<>();

    public static AdSupplierFactory getInstance() {
        return INSTANCE;
    }

    public static AdSupplier<AdRequest> create() {
        return new NetworkSupplier();
    }

    public synchronized void cacheAd(String unitId, String placementId, AdRequest ad) {
        cache.put(unitId + "/" + placementId, ad);
    }

    public synchronized AdRequest takeCachedAd(String unitId, String placementId) {
        AdRequest ad = cache.remove(unitId + "/" + placementId);
        if (ad != null && ad.isExpired()) {
            ad.destroy();
            return null;
        }
        return ad;
    }

    /**
     * Asks the network adapter (started by HulkSdk) of the session's source for an ad of the
     * session's kind, with the source's pid; a source with no such adapter has no fill.
     */
    static class NetworkSupplier implements AdSupplier<AdRequest> {
        @Override
        public void load(Context context, final AdSession session, final Callback<AdRequest> callback) {
            final BaseCustomNetWork network = NetworkFactory.find(session.sourceName, session.adType);
            if (network == null) {
                callback.onFailed(new AdError(AdErrorCode.NETWORK_NO_FILL));
                return;
            }
            AdParameter parameter;
            if (session.adType == AdSourceType.TYPE_SPLASH) {
                SplashAdParameter splash = new SplashAdParameter();
                splash.container = session.container;
                parameter = splash;
            } else if (session.adType == AdSourceType.TYPE_NATIVE) {
                parameter = new NativeAdParameter();
            } else {
                parameter = new AdParameter();
            }
            parameter.placementId = session.adPid;
            parameter.timeout = session.timeout;
            network.loadAd(context, parameter, new Relay() {
                @Override
                void loaded(AdRequest ad) {
                    ad.placementId = session.placementId;
                    ad.sourceId = session.adPid;
                    ad.sourceTag = network.getSourceTag();
                    ad.sourceTypeTag = network.getSourceParseTag();
                    callback.onLoaded(ad);
                }

                @Override
                public void onAdFailed(AdError error) {
                    callback.onFailed(error);
                }
            });
        }
    }

    /**
     * The load listener of any adapter kind, turning its ad into an AdRequest.
     */
    abstract static class Relay implements SplashAdListener, NativeAdListener, InterstitialAdListener {
        abstract void loaded(AdRequest ad);

        @Override
        public void onAdLoaded(BaseSplashAd ad) {
            AdRequest request = new AdRequest();
            request.splashAd = ad;
            loaded(request);
        }

        @Override
        public void onAdLoaded(BaseNativeAd ad) {
            AdRequest request = new AdRequest();
            request.setNativeAd(ad);
            loaded(request);
        }

        @Override
        public void onAdLoaded(BaseInterstitialAd ad) {
            AdRequest request = new AdRequest();
            request.interstitialAd = ad;
            loaded(request);
        }
    }
}
