package clean;

/**
 * Callbacks for a displayed ad: shown, clicked, closed.
 */
public interface CacheableAdListener {
    void onAdShow(NativeAd3 ad);

    void onAdClick(NativeAd3 ad);

    void onAdClose(NativeAd3 ad);
}
