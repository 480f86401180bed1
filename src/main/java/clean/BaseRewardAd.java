package clean;

import android.content.Context;

import org.lorvaria.mediation.core.base.AdParameter;

/**
 * A rewarded ad as a network hands it over. A network adapter's loader extends it: load asks the
 * network, which ends in succeed or fail; the listener gets the reward events.
 */
public abstract class BaseRewardAd<T> {
    protected Context mContext;
    protected String mPlacementId;
    protected RewardAdListener rewardListener;

    public BaseRewardAd(Context context, AdParameter parameter, RewardAdListener listener) {
        mContext = context;
        mPlacementId = parameter.placementId;
        rewardListener = listener;
    }

    public abstract BaseRewardAd<T> onHulkAdSucceed(T ad);

    public abstract void setContentAd(T ad);

    public abstract AdStyle onHulkAdStyle();

    public abstract void onHulkAdLoad();

    public abstract boolean isAdLoaded();

    public abstract void show();

    public abstract void onHulkAdDestroy();

    public abstract boolean onHulkAdError(AdError error);

    public String getPlacementId() {
        return mPlacementId;
    }

    public void load() {
        onHulkAdLoad();
    }

    protected void succeed(T ad) {
        onHulkAdSucceed(ad).setContentAd(ad);
    }

    protected void fail(AdError error) {
        onHulkAdError(error);
    }

    public void destroy() {
        onHulkAdDestroy();
    }
}
