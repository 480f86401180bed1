/*
 * Callbacks for a cached ad being shown, clicked or closed.
 */
package clean;

public interface CacheableAdListener {
    void onAdShow(CacheableAd ad);

    void onAdClick(CacheableAd ad);

    void onAdClose(CacheableAd ad);
}
