/*
 * Adapts the Mimo SDK's standard news-feed ad to the framework's native ad model.
 * NativeFeedAdLoader checks the placement id, reads a count from MediationConfig and requires a
 * current activity. It then creates an IAdWorker over a detached FrameLayout and loads with that
 * count. On load, the container view is passed to succeed and wrapped in a NativeFeedView that
 * shares the same worker; onPrepare later moves that view into the caller's ViewBinding container.
 * Both the loader and the view recycle the worker on destroy.
 */
package org.lorvaria.mediation.xiaomi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import clean.ActivityLifeCycleManager;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.BaseNativeAd;
import clean.BaseNativeAdLoader;
import clean.MediationConfig;
import clean.MimoSdkInit;
import clean.NativeAdListener;
import clean.NativeAdParameter;
import clean.ViewBinding;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseAdListener;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class XiaoMiNativeFeedAd extends BaseCustomNetWork {
    private NativeFeedAdLoader adLoader;

    /**
     * The casts require a NativeAdParameter and a NativeAdListener; any other type throws
     * ClassCastException.
     */
    @Override
    public void loadAd(Context context, BaseAdParameter ins, BaseAdListener customEventLoadListener) {
        loadNative(context, (NativeAdParameter) ins, (NativeAdListener) customEventLoadListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Unlike the interstitial adapter, this initializes the SDK without first checking
        // isSupport.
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
     * Replaces any earlier loader, so destroy only reaches the one created last.
     */
    public void loadNative(Context context, NativeAdParameter layoutIl, NativeAdListener nativeLoadListener) {
        adLoader = new NativeFeedAdLoader(context, layoutIl, nativeLoadListener);
        adLoader.load();
    }


    @Override
    public String getSourceParseTag() {
        return "xmnf";
    }

    @Override
    public String getSourceTag() {
        return "xm";
    }

    /**
     * nativeView and adWorker come from the latest load; the worker is created in createAdWorker
     * and handed on to the view in wrapNativeView.
     */
    static class NativeFeedAdLoader extends BaseNativeAdLoader {
        private Context context;
        private IAdWorker adWorker;
        private NativeFeedView nativeView;

        /**
         * Expects the FrameLayout that createAdWorker passes to succeed; the cast to View feeds
         * wrapNativeView.
         */
        @Override
        public BaseNativeAd onHulkAdSucceed(Object mHulkAd) {
            return wrapNativeView((View)mHulkAd);
        }


        public NativeFeedAdLoader(Context context, NativeAdParameter layoutIl, NativeAdListener nativeLoadListener) {
            super(context, layoutIl, nativeLoadListener);
            this.context = context;
        }

        @Override
        public void onHulkAdLoad() {
            // Initializes the SDK on demand, then rejects an empty placement id before any worker
            // is created.
            if (!MimoSdkInit.initialized) {
                MimoSdkInit.init(context);
            }
            if (TextUtils.isEmpty(placementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            createAdWorker();
        }

        /**
         * Binds the view to the worker from the current load, so the returned NativeFeedView
         * recycles that same worker in its onDestroy.
         */
        public BaseNativeAd<View> wrapNativeView(View adView) {
            nativeView = new NativeFeedView(context, this, adView, adWorker);
            return nativeView;
        }


        @Override
        public void onHulkAdDestroy() {
            // Recycle exceptions are swallowed. The NativeFeedView holds the same worker and may
            // recycle it as well.
            if (adWorker != null) {
                try {
                    adWorker.recycle();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        private void createAdWorker() {
            // Checks the placement id again, so this method also fails cleanly when it is called
            // without onHulkAdLoad.
            if (TextUtils.isEmpty(placementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            // mAdCount is read from config key xm.n.a.l.c and passed with the placement id to
            // load.
            mAdCount = MediationConfig.getInstance(context).getInt("xm.n.a.l.c");
            // With no current activity the load is reported as failed and returns.
            if (ActivityLifeCycleManager.getInstance().getActivityRef().get() == null) {
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message));
                return;
            }
            try {
                // A detached container used for worker creation; a loaded ad hands it on as the ad
                // view.
                final FrameLayout container = new FrameLayout(context);
                // Failure maps to NETWORK_NO_FILL with the SDK's message; a load passes the
                // container itself to succeed, and the count argument is ignored.
                adWorker = AdWorkerFactory.getAdWorker(context, container, new MimoAdListener() {
                    @Override
                    public void onAdFailed(String message) {
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, message));
                    }

                    @Override
                    public void onAdLoaded(int count) {
                        succeed(container);
                    }
                }, AdType.AD_STANDARD_NEWSFEED);
                adWorker.load(placementId, mAdCount);
            } catch (Exception e) {
                // A creation or load exception is reported as NETWORK_NO_FILL; an exception with
                // no message gives a null message.
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, e.getMessage()));
            }
            return;
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        /**
         * Wraps the loaded container view for display and keeps the worker, so destroying the view
         * recycles it.
         */
        static class NativeFeedView extends BaseNativeAd {
            @Override
            public void setContentNative(Object object) {
                setupAdView((View) object);
            }

            private View adView;
            private IAdWorker adWorker;

            public NativeFeedView(Context context, BaseNativeAdLoader<View> adLoader, View adview, IAdWorker adWorker) {
                super(context, adLoader, adview);
                this.adView = adview;
                this.adWorker = adWorker;
            }

            @Override
            protected void onPrepare(ViewBinding viewHolder, List creativeViewList) {
                // Does nothing without a binding container, without an ad view, or when the ad
                // view already has a parent. For example, a container holding [placeholder, old
                // ad] ends up as [hidden placeholder, ad view]: index 1 is removed and the ad view
                // is appended.
                if (viewHolder.container != null) {
                    if (adView == null) {
                        return;
                    }
                    if (adView == null) {
                        return;
                    }
                    if (adView.getParent() != null) {
                        Log.d("Hulk.XiaoMiNativeFeedAd", "mAdView getParent = " + adView.getParent().toString());
                        return;
                    }
                    if (viewHolder.container.getChildAt(0) != null) {
                        viewHolder.container.getChildAt(0).setVisibility(View.GONE);
                    }
                    if (viewHolder.container.getChildAt(1) != null) {
                        viewHolder.container.removeViewAt(1);
                    }
                    viewHolder.container.removeView(adView);
                    viewHolder.container.addView(adView);
                }
            }

            @Override
            protected void onDestroy() {
                // adWorker is set to null only after recycle succeeds, so a second destroy does
                // nothing. If recycle throws, the reference is kept.
                if (adWorker != null) {
                    try {
                        adWorker.recycle();
                        adWorker = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void showDislikeDialog() {

            }

            /**
             * For a non-null view, configures express rendering rather than static rendering
             * through the Builder.
             */
            public void setupAdView(View adView) {
                if (adView != null) {
                    new BaseNativeAd.Builder(this)
                            .setStaticRender(false)
                            .setExpressRender(true)
                            .build();
                }
            }

        }

    }
}
