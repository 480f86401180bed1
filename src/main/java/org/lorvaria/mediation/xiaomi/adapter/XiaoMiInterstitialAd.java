/*
 * Adapts the Mimo SDK interstitial to the mediation framework. loadAd casts the generic parameter
 * and listener and hands them to a new InterstitialAdLoader. Its onHulkAdLoad checks the placement
 * id, builds a full-size FrameLayout container and creates an IAdWorker bound to it, reporting the
 * SDK's load callbacks through succeed and fail. On show, the container is attached to the current
 * activity's decor view before the worker shows. onHulkAdDestroy detaches the container and
 * recycles the worker.
 */
package org.lorvaria.mediation.xiaomi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import clean.ActivityLifeCycleManager;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.BaseInterstitialAd;
import clean.InterstitialAdListener;
import clean.MimoSdkInit;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.lorvaria.mediation.core.base.AdParameter;
import org.lorvaria.mediation.core.base.BaseAdListener;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class XiaoMiInterstitialAd extends BaseCustomNetWork {
    private InterstitialAdLoader adLoader;

    /**
     * The casts require the framework to pass an AdParameter and an InterstitialAdListener; any
     * other type throws ClassCastException here.
     */
    @Override
    public void loadAd(Context context, BaseAdParameter inter, BaseAdListener customEventLoadListener) {
        loadInterstitial(context, (AdParameter) inter, (InterstitialAdListener) customEventLoadListener);
    }

    /**
     * Initializes the SDK only when its AdWorkerFactory class is present, so a build without the
     * SDK skips initialization.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        if (isSupport()) {
            MimoSdkInit.init(context);
        }
    }

    /**
     * Does nothing until loadInterstitial has created a loader; only the most recent loader is
     * destroyed.
     */
    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Probes for the SDK by loading AdWorkerFactory by name. A missing class throws, the Throwable
     * is caught, and the result stays false.
     */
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
     * Each call replaces adLoader with a new loader, so an earlier loader is no longer reachable
     * from destroy.
     */
    public void loadInterstitial(Context context, AdParameter layoutIl, InterstitialAdListener interstitialLoadListener) {
        adLoader = new InterstitialAdLoader(context, layoutIl, interstitialLoadListener);
        adLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "xm1";
    }

    @Override
    public String getSourceTag() {
        return "xm";
    }

    /**
     * Keeps the worker and its container between load, show and destroy. The context is kept for
     * building the container and for on-demand SDK init.
     */
    static class InterstitialAdLoader extends BaseInterstitialAd {
        private IAdWorker adWorker;
        private Context context;
        private FrameLayout container;

        /**
         * Returns the loader itself as the ad object, because wrapAdWorker ignores its argument
         * and returns this.
         */
        @Override
        public BaseInterstitialAd onHulkAdSucceed(Object object) {
            return wrapAdWorker((IAdWorker)object);
        }

        @Override
        public void setContentAd(Object object) {
            bindContentAd((IAdWorker)object);
        }

        public InterstitialAdLoader(Context context, AdParameter layoutIl, InterstitialAdListener interstitialLoadListener) {
            super(context, layoutIl, interstitialLoadListener);
            this.context = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // Initializes the SDK on demand when MimoSdkInit reports it is not initialized. It
            // then fails with PLACEMENTID_EMPTY before any worker or container is made for an
            // empty id.
            if (!MimoSdkInit.initialized) {
                MimoSdkInit.init(context);
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            createAdWorker();
        }

        private void createAdWorker() {
            try {

                //init background view container
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The container is MATCH_PARENT in both directions, so it fills the decor view
                // when show() attaches it.
                container = new FrameLayout(context);
                container.setLayoutParams(layoutParams);
                // The listener turns an SDK failure into NETWORK_NO_FILL carrying the SDK's
                // message, and a load into succeed(adWorker); the count argument is not used.
                adWorker = AdWorkerFactory.getAdWorker(context, container, new MimoAdListener() {
                    @Override
                    public void onAdFailed(String message) {
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, message));
                    }

                    @Override
                    public void onAdLoaded(int count) {
                        succeed(adWorker);
                    }
                }, AdType.AD_INTERSTITIAL);
                // Exceptions from creating the worker or loading are reported through fail().
                adWorker.load(mPlacementId);
            } catch (Exception e) {
                // An exception without a message produces an AdError whose message is null.
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, e.getMessage()));
            }
            return;
        }

        public BaseInterstitialAd<IAdWorker> wrapAdWorker(IAdWorker adWorker) {
            return this;
        }

        public void bindContentAd(IAdWorker adWorker) {
        }


        @Override
        public void onHulkAdDestroy() {
            // Detaches the container only if it has a ViewGroup parent, as it does after show().
            // Recycle exceptions are ignored so that destroy finishes.
            if (container != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            if (adWorker != null) {
                try {
                    adWorker.recycle();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean isAdLoaded() {
            // Reports false before createAdWorker has set adWorker, because the resulting
            // NullPointerException is caught.
            boolean isReady = false;
            try {
                isReady = adWorker.isReady();
            } catch (Exception e) {
            }
            return isReady;
        }

        @Override
        public void show() {
            // Shows nothing unless the worker is ready and the lifecycle manager holds a live
            // activity. The container is attached to that activity's decor view, full size and
            // centred.
            try {
                if (isAdLoaded()) {
                    Activity sActivity = ActivityLifeCycleManager.getInstance().getActivityRef().get();
                    if (sActivity == null){
                        return;
                    }
                    final ViewGroup decorView = (ViewGroup)sActivity.getWindow().getDecorView();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    decorView.addView(container, layoutParams);
                    adWorker.show();
                    // show() is called again from a Runnable posted to the decor view's message
                    // queue after the container has been added. Exceptions there are printed, not
                    // thrown.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adWorker.show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }
    }

}
