package clean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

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
        return ad == null || ad.isExpired() ? null : ad;
    }

    /**
     * Asks the network of the session's source. The mediation networks of this build are
     * stand-ins that never fill.
     */
    static class NetworkSupplier implements AdSupplier<AdRequest> {
        @Override
        public void load(Context context, AdSession session, Callback<AdRequest> callback) {
            callback.onFailed(new AdError(AdErrorCode.NETWORK_NO_FILL));
        }
    }
}
