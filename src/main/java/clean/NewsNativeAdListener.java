package clean;

/**
 * Load-lifecycle callbacks for native ads; CommonNativeAdLoader passes isNewReturn through
 * unchanged.
 */
public interface NewsNativeAdListener {

    void onAdLoaded(NewsNativeAd ad, boolean isNewReturn) ;

    void onAdError(NativeAdError error, NativeAdInfo info) ;

    void onAdStart(NativeAdInfo info) ;
}
