/*
 * Puts reusable native and express ads into the cache of the AdSupplierFactory singleton. Each
 * method wraps the underlying ad in a fresh AdRequest and passes it to cacheAd. Both methods are
 * static and synchronized, so they lock on the class and never run at the same time.
 */
package clean;

public class AdCacheUtils {
	public synchronized static void cacheNativeAd(NativeAdWrapper nativeAd) {
        // A null wrapper is dropped silently, as is one whose impression is recorded, that is
        // expired or that has no ad, so callers need not check first.
        if (nativeAd == null || nativeAd.isImpressionRecorded() || nativeAd.isExpired() || nativeAd.getAd() == null) {
            return;
        }
        AdRequest cachedAd = new AdRequest();
        cachedAd.setNativeAd(nativeAd.getAd());
		AdSupplierFactory.getInstance().cacheAd(nativeAd.getUnitId(), nativeAd.getPlacementId(), cachedAd);
	}

	public synchronized static void cacheExpressAd(ExpressAdWrapper expressAd) {
		if (expressAd == null || expressAd.isDisplayed() || expressAd.isExpired() || expressAd.getAd() == null) {
			return;
		}
        AdRequest cachedAd = new AdRequest();
        cachedAd.setExpressAd(expressAd.getAd());
		AdSupplierFactory.getInstance().cacheAd(expressAd.getPlacementId(), expressAd.getPlacementId(), cachedAd);
	}
}
