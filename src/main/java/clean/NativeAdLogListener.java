package clean;

import android.util.Log;

/**
 * Logs start and error events at debug level and ignores loaded ads. A null info produces no log
 * line.
 */
public class NativeAdLogListener implements NewsNativeAdListener {

    @Override
    public void onAdLoaded(NewsNativeAd ad, boolean isNewReturn) {

    }

    @Override
    public void onAdError(NativeAdError error, NativeAdInfo info) {
        if(info != null) {
            Log.d("CommonNativeAdListener", "请求原生广告失败 adOrder = " + info.getAdPlacementId());
        }

    }

    @Override
    public void onAdStart(NativeAdInfo info) {
        if(info != null) {
            Log.d("CommonNativeAdListener", "真正开始请求原生广告 getAdPlacementId = " + info.getAdPlacementId());
        }

    }
}
