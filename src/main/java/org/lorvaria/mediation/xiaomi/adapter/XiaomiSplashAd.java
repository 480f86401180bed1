/*
 * Adapts the Mimo SDK splash ad, which loads and renders straight into a framework-supplied
 * container. SplashAdLoader resolves that container, from WrapperAdViewCache when isInterWrapper
 * is set, creates an IAdWorker over it and calls loadAndShow. The loaded callback sets the loaded
 * flag and reports success. show() adds a skip button and posts a five-second timeout on the
 * loader's Handler; a skip cancels the timeout. Both skip and timeout hide and clear the container
 * and recycle the worker.
 */
package org.lorvaria.mediation.xiaomi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.BaseSplashAd;
import clean.DensityUtils;
import clean.MimoSdkInit;
import clean.SplashAdListener;
import clean.SplashAdParameter;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.lorvaria.mediation.R;
import org.lorvaria.mediation.core.base.BaseAdListener;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class XiaomiSplashAd extends BaseCustomNetWork {
    private SplashAdLoader adLoader;

    @Override
    public void loadAd(Context context, BaseAdParameter idl, BaseAdListener customEventLoadListener) {
        // The casts require a SplashAdParameter and a SplashAdListener; any other type throws
        // ClassCastException.
        loadSplash(context, (SplashAdParameter) idl, (SplashAdListener) customEventLoadListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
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

    public void loadSplash(Context context, SplashAdParameter layoutIl, SplashAdListener splashLoadListener) {
        // Replaces any earlier loader; destroy only reaches the one created last.
        adLoader = new SplashAdLoader(context, layoutIl, splashLoadListener);
        adLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "xms";
    }

    @Override
    public String getSourceTag() {
        return "xm";
    }

    static class SplashAdLoader extends BaseSplashAd {
        /**
         * Created with the Looper of the thread that constructs the loader. It carries only the
         * show timeout, so removeCallbacksAndMessages(null) cancels it.
         */
        private Handler handler = new Handler();
        private IAdWorker adWorker;
        /**
         * Set to false at the start of each load and to true only in onAdLoaded; isAdLoaded
         * returns it as is.
         */
        private boolean loaded = false;

        @Override
        public BaseSplashAd onHulkAdSucceed(Object object) {
            // Returns the loader itself as the ad, because wrapAdWorker ignores its argument.
            return wrapAdWorker((IAdWorker)object);
        }

        @Override
        public void setContentAd(Object object) {
            bindContentAd((IAdWorker)object);
        }

        public SplashAdLoader(Context context, SplashAdParameter layoutIl, SplashAdListener splashLoadListener) {
            super(context, layoutIl, splashLoadListener);
            this.mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_SPLASH;
        }

        @Override
        public void onHulkAdLoad() {
            // Initializes the SDK on demand and rejects an empty placement id. loaded is reset
            // before the worker is created, so a reload reports not loaded until its callback
            // arrives.
            if (!MimoSdkInit.initialized) {
                MimoSdkInit.init(mContext);
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            loaded = false;
            createAdWorker();
        }


        @Override
        public boolean isAdLoaded() {
            return loaded;
        }

        @Override
        public void show(ViewGroup container) {
            // The container argument is not used. loadAndShow has already rendered into
            // mAdContainer, so show only adds the skip button and the timeout.
            showSplash();
        }

        @Override
        public void onHulkAdDestroy() {
            // Cancels a pending timeout before recycling, so notifyAdTimeOver cannot fire after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            try {
                if (adWorker != null) adWorker.recycle();
            } catch (Exception e) {
            }
        }

        private void createAdWorker() {
            // Checks getPlacementId() again, so this method also fails cleanly when called without
            // onHulkAdLoad.
            if (TextUtils.isEmpty(getPlacementId())) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            // In wrapper mode the container is looked up by this loader's hashCode string and
            // emptied first. Otherwise the container already held in mAdContainer is used, and a
            // null container fails with AD_CONTAINER_EMPTY.
            if (isInterWrapper){
                mAdContainer = org.lorvaria.mediation.core.wrapperads.WrapperAdViewCache.getAdContainer(mContext, hashCode() + "");
                if (mAdContainer!=null)
                    mAdContainer.removeAllViews();
            }
            if (mAdContainer == null) {
                fail(new AdError(AdErrorCode.AD_CONTAINER_EMPTY.code, AdErrorCode.AD_CONTAINER_EMPTY.message));
                return;
            }
            try {
                // Failure maps to NETWORK_NO_FILL; a load sets loaded before succeed, so
                // isAdLoaded is already true when success is reported.
                adWorker = AdWorkerFactory.getAdWorker(mContext, mAdContainer, new MimoAdListener() {
                    @Override
                    public void onAdFailed(String message) {
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, message));
                    }

                    @Override
                    public void onAdLoaded(int count) {
                        loaded = true;
                        succeed(adWorker);
                    }
                }, AdType.AD_SPLASH);
                // loadAndShow renders into mAdContainer as soon as the ad arrives, before show()
                // is called.
                adWorker.loadAndShow(getPlacementId());
            } catch (Exception e) {
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, e.getMessage()));
            }
            return;
        }


        private void showSplash() {
            addSkipButton();
            // After 5 * 1000 ms the splash is dismissed and notifyAdTimeOver is reported, unless a
            // skip or onHulkAdDestroy has removed the callback first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissSplash();
                    notifyAdTimeOver();
                }
            }, 5 * 1000);
        }

        private void addSkipButton() {
            TextView btn = new TextView(mContext);
            btn.setBackground(mContext.getResources().getDrawable(R.drawable.common_splash_back));
            btn.setText("跳过");
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(Color.WHITE);
            // The size is 50 by 25 dp converted to pixels. The 30 top and right margins are raw
            // pixels, not dp.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 25));
            params.gravity = Gravity.RIGHT;
            params.topMargin = 30;
            params.rightMargin = 30;
            mAdContainer.addView(btn, params);
            // On a click, skip is reported before the dismiss, and the dismiss also removes this
            // button together with the ad.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A skip removes the posted timeout, as does onHulkAdDestroy.
                    handler.removeCallbacksAndMessages(null);
                    notifyAdSkip();
                    dismissSplash();
                }
            });
        }

        private void dismissSplash() {
            // removeAllViews clears both the ad and the skip button. A null worker throws on
            // recycle and is ignored.
            mAdContainer.setVisibility(View.GONE);
            mAdContainer.removeAllViews();
            try {
                adWorker.recycle();
            } catch (Exception e) {
            }
        }

        public BaseSplashAd<IAdWorker> wrapAdWorker(IAdWorker adWorker) {
            return this;
        }

        public void bindContentAd(IAdWorker adWorker) {
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }
    }

}
