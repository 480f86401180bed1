package clean;

/**
 * The outcome of one load request. fromCache is true when served from AdCache.
 */
public interface CachedAdLoadCallback {

    /**
     * 广告加载完成
     */
    void onAdLoaded(CacheableAd ad, boolean fromCache);

    /**
     * 广告加载失败
     *
     * @param errorMsg 错误描述
     */
    void onAdFailed(String errorMsg);

    /**
     * The shown ad was closed.
     */
    default void onAdClosed() {
    }
}
