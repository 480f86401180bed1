package clean;

import android.content.Context;

/**
 * A native network adapter's loader: load asks the network, which ends in succeed (the ad wrapped
 * as a BaseNativeAd) or fail.
 */
public abstract class BaseNativeAdLoader<T> {
    protected String placementId;
    protected int mAdCount;
    private NativeAdListener loadListener;

    public BaseNativeAdLoader(Context context, NativeAdParameter parameter, NativeAdListener listener) {
        placementId = parameter.placementId;
        loadListener = listener;
    }

    public abstract BaseNativeAd<T> onHulkAdSucceed(T ad);

    public abstract void onHulkAdLoad();

    public abstract void onHulkAdDestroy();

    public abstract AdStyle onHulkAdStyle();

    public abstract boolean onHulkAdError(AdError error);

    public void load() {
        onHulkAdLoad();
    }

    protected void succeed(T ad) {
        BaseNativeAd<T> nativeAd = onHulkAdSucceed(ad);
        nativeAd.setContentNative(ad);
        if (loadListener != null) {
            loadListener.onAdLoaded(nativeAd);
        }
    }

    protected void fail(AdError error) {
        if (!onHulkAdError(error) && loadListener != null) {
            loadListener.onAdFailed(error);
        }
    }

    public void destroy() {
        onHulkAdDestroy();
    }
}
