package clean;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A splash ad as a network hands it over, shown by the splash ad activity. A network adapter's
 * loader extends it: load asks the network, which ends in succeed or fail.
 */
public abstract class BaseSplashAd<T> {
    protected Context mContext;
    protected String mPlacementId;
    protected ViewGroup mAdContainer;
    protected boolean isInterWrapper;
    private SplashAdListener loadListener;
    private SplashAdEventListener eventListener;

    public BaseSplashAd(Context context, SplashAdParameter parameter, SplashAdListener listener) {
        mContext = context;
        mPlacementId = parameter.placementId;
        mAdContainer = parameter.container;
        loadListener = listener;
    }

    public abstract BaseSplashAd<T> onHulkAdSucceed(T ad);

    public abstract void setContentAd(T ad);

    public abstract AdStyle onHulkAdStyle();

    public abstract void onHulkAdLoad();

    public abstract boolean isAdLoaded();

    public abstract void show(ViewGroup container);

    public abstract void onHulkAdDestroy();

    public abstract boolean onHulkAdError(AdError error);

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setEventListener(SplashAdEventListener listener) {
        eventListener = listener;
    }

    public void load() {
        onHulkAdLoad();
    }

    protected void succeed(T ad) {
        BaseSplashAd<T> splashAd = onHulkAdSucceed(ad);
        splashAd.setContentAd(ad);
        if (loadListener != null) {
            loadListener.onAdLoaded(splashAd);
        }
    }

    protected void fail(AdError error) {
        if (!onHulkAdError(error) && loadListener != null) {
            loadListener.onAdFailed(error);
        }
    }

    protected void notifyAdSkip() {
        if (eventListener != null) {
            eventListener.onAdSkipped();
        }
    }

    protected void notifyAdTimeOver() {
        if (eventListener != null) {
            eventListener.onAdDismissed();
        }
    }

    public void destroy() {
        onHulkAdDestroy();
    }
}
