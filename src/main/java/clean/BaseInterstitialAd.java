package clean;

import android.content.Context;

import org.lorvaria.mediation.core.base.AdParameter;

/**
 * An interstitial ad as a network hands it over, wrapping the network's own ad object. A network
 * adapter's loader extends it: load asks the network, which ends in succeed or fail.
 */
public abstract class BaseInterstitialAd<T> {
    protected Context mContext;
    protected String mPlacementId;
    private InterstitialAdListener loadListener;

    public BaseInterstitialAd(Context context, AdParameter parameter, InterstitialAdListener listener) {
        mContext = context;
        mPlacementId = parameter.placementId;
        loadListener = listener;
    }

    public abstract BaseInterstitialAd<T> onHulkAdSucceed(T ad);

    public abstract void setContentAd(T ad);

    public abstract AdStyle onHulkAdStyle();

    public abstract void onHulkAdLoad();

    public abstract boolean isAdLoaded();

    public abstract void show();

    public abstract void onHulkAdDestroy();

    public abstract boolean onHulkAdError(AdError error);

    public void load() {
        onHulkAdLoad();
    }

    protected void succeed(T ad) {
        BaseInterstitialAd<T> interstitialAd = onHulkAdSucceed(ad);
        interstitialAd.setContentAd(ad);
        if (loadListener != null) {
            loadListener.onAdLoaded(interstitialAd);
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
