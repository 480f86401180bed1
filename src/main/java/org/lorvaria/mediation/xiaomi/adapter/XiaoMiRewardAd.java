/*
 * Adapts the Mimo SDK rewarded video to the framework's reward ad model. RewardAdLoader checks the
 * placement id, creates an IRewardVideoAdWorker for it and attaches a listener that maps load
 * results to succeed or fail. It then either starts a load or reports success at once if the
 * worker is already ready. show() plays the video only when the worker reports ready, and
 * onHulkAdDestroy recycles the worker.
 */
package org.lorvaria.mediation.xiaomi.adapter;

import android.content.Context;
import android.text.TextUtils;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.BaseRewardAd;
import clean.MimoSdkInit;
import clean.RewardAdListener;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.lorvaria.mediation.core.base.AdParameter;
import org.lorvaria.mediation.core.base.BaseAdListener;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class XiaoMiRewardAd extends BaseCustomNetWork {
    private RewardAdLoader adLoader;

    @Override
    public void loadAd(Context context, BaseAdParameter idl, BaseAdListener customEventLoadListener) {
        // The casts require an AdParameter and a RewardAdListener; any other type throws
        // ClassCastException.
        loadReward(context, (AdParameter) idl, (RewardAdListener) customEventLoadListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Initializes the SDK without an isSupport check, so a missing SDK surfaces from
        // MimoSdkInit.
        MimoSdkInit.init(context);
    }

    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        try {
            if (Class.forName("com.miui.zeus.mimo.sdk.ad.AdWorkerFactory") != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        return isSupport;
    }

    /**
     * Replaces any earlier loader; destroy only reaches the one created last.
     */
    public void loadReward(Context context, AdParameter layoutIl, RewardAdListener rewardLoadListener) {
        adLoader = new RewardAdLoader(context, layoutIl, rewardLoadListener);
        adLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "xmr";
    }

    @Override
    public String getSourceTag() {
        return "xm";
    }

    static class RewardAdLoader extends BaseRewardAd {
        private IRewardVideoAdWorker adWorker;

        /**
         * Returns the loader itself as the ad, because wrapRewardAd ignores its argument.
         */
        @Override
        public BaseRewardAd onHulkAdSucceed(Object object) {
            return wrapRewardAd((IRewardVideoAdWorker)object);
        }

        @Override
        public void setContentAd(Object object) {
            bindContentAd((IRewardVideoAdWorker)object);
        }

        public RewardAdLoader(Context context, AdParameter layoutIl, RewardAdListener rewardLoadListener) {
            super(context, layoutIl, rewardLoadListener);
            // Stores the context in the inherited mContext, which is used for on-demand SDK init
            // and for worker creation.
            this.mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_REWARD;
        }

        @Override
        public void onHulkAdLoad() {
            // Initializes the SDK on demand, then fails with PLACEMENTID_EMPTY before creating a
            // worker for an empty id.
            if (!MimoSdkInit.initialized) {
                MimoSdkInit.init(mContext);
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            createAdWorker();
        }

        @Override
        public boolean isAdLoaded() {
            boolean isReady = false;
            // Before createAdWorker assigns adWorker the ad is reported as not loaded,
            // since show() calls isAdLoaded outside its try.
            isReady = adWorker != null && adWorker.isReady();
            return isReady;
        }

        @Override
        public void show() {
            // Nothing happens when the ad is not ready, and exceptions from the SDK's show are
            // swallowed.
            if (isAdLoaded()) {
                try {
                    adWorker.show();
                } catch (Exception e) {
                }
            }
        }


        @Override
        public void onHulkAdDestroy() {
            // A null adWorker, as after a failed creation, throws inside the try and is ignored.
            try {
                adWorker.recycle();
            } catch (Exception e) {
            }
        }


        private void createAdWorker() {
            try {
                // The worker is created for getPlacementId() as a rewarded video. The listener is
                // set before any load starts, so the load callbacks reach succeed or fail.
                adWorker = AdWorkerFactory.getRewardVideoAdWorker(mContext, getPlacementId(), AdType.AD_REWARDED_VIDEO);
                adWorker.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onAdFailed(String message) {
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, message));
                    }

                    @Override
                    public void onAdLoaded(int count) {
                        succeed(adWorker);
                    }
                });
                adWorker.recycle();
                // If the worker already reports ready, success is reported directly and no load
                // runs. Otherwise load() starts and the listener reports the outcome later.
                if (!adWorker.isReady()) {
                    adWorker.load();
                    return;
                }
                succeed(adWorker);
            } catch (Exception e) {
                // Any exception from creation, listener setup or load is reported as
                // NETWORK_NO_FILL with the exception's message.
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, e.getMessage()));
            }
            return;
        }

        public BaseRewardAd<IRewardVideoAdWorker> wrapRewardAd(IRewardVideoAdWorker adWorker) {
            return this;
        }

        public void bindContentAd(IRewardVideoAdWorker adWorker) {
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }
    }

}
