/*
 * Adapts the Mimo SDK template ad to the framework's native ad model. TemplateNativeAdLoader
 * checks the placement id, creates a template-type IAdWorker over a detached FrameLayout and calls
 * loadAndShow, so the SDK renders into that container. The loaded callback passes the container to
 * succeed, where it is wrapped in a TemplateNativeView; onPrepare later moves that view into the
 * caller's ViewBinding container. Only the loader recycles the worker, since the view's onDestroy
 * does nothing.
 */
package org.lorvaria.mediation.xiaomi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.BaseNativeAd;
import clean.BaseNativeAdLoader;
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

public class XiaomiTemplateNativeAd extends BaseCustomNetWork {
    private TemplateNativeAdLoader adLoader;

    @Override
    public void loadAd(Context context, BaseAdParameter ins, BaseAdListener customEventLoadListener) {
        // The casts require a NativeAdParameter and a NativeAdListener; any other type throws
        // ClassCastException.
        loadTemplate(context, (NativeAdParameter) ins, (NativeAdListener) customEventLoadListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Initializes the SDK without an isSupport check.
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
    public void loadTemplate(Context context, NativeAdParameter layoutIl, NativeAdListener nativeLoadListener) {
        adLoader = new TemplateNativeAdLoader(context, layoutIl, nativeLoadListener);
        adLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "xmtn";
    }

    @Override
    public String getSourceTag() {
        return "xm";
    }

    /**
     * adWorker belongs to the latest load, and nativeView is the wrapper built once that load
     * succeeds.
     */
    static class TemplateNativeAdLoader extends BaseNativeAdLoader {
        private Context context;
        private IAdWorker adWorker;
        private TemplateNativeView nativeView;

        @Override
        public BaseNativeAd onHulkAdSucceed(Object mHulkAd) {
            // Expects the FrameLayout that createAdWorker passes to succeed, cast to View for
            // wrapping.
            return wrapNativeView((View)mHulkAd);
        }

        public TemplateNativeAdLoader(Context context, NativeAdParameter layoutIl, NativeAdListener nativeLoadListener) {
            super(context, layoutIl, nativeLoadListener);
            this.context = context;
        }

        @Override
        public void onHulkAdLoad() {
            // Initializes the SDK on demand, then fails with PLACEMENTID_EMPTY before any worker
            // is created for an empty id.
            if (!MimoSdkInit.initialized) {
                MimoSdkInit.init(context);
            }
            if (TextUtils.isEmpty(placementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            createAdWorker();
        }

        public BaseNativeAd<View> wrapNativeView(View adView) {
            // Unlike the feed adapter, the view gets no worker reference, so only the loader's
            // onHulkAdDestroy recycles the worker.
            nativeView = new TemplateNativeView(context, this, adView);
            return nativeView;
        }


        @Override
        public void onHulkAdDestroy() {
            // Skips recycling when no worker was created; recycle exceptions are swallowed.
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
            // Checks placementId again, so this method also fails cleanly when called without
            // onHulkAdLoad.
            if (TextUtils.isEmpty(placementId)) {
                fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message));
                return;
            }
            try {
                // A detached container that loadAndShow renders into; a loaded ad hands it on as the
                // ad view.
                final FrameLayout container = new FrameLayout(this.context);
                // Failure maps to NETWORK_NO_FILL with the SDK's message. A load passes the
                // rendered container to succeed, and the count argument is ignored.
                adWorker = AdWorkerFactory.getAdWorker(this.context, container, new MimoAdListener() {
                    @Override
                    public void onAdFailed(String message) {
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, message));
                    }

                    @Override
                    public void onAdLoaded(int count) {
                        succeed(container);
                    }
                }, AdType.AD_TEMPLATE);
                // Exceptions from creating the worker or loading are reported through fail().
                adWorker.loadAndShow(placementId);
            } catch (Exception e) {
                // An exception with no message produces an AdError whose message is null.
                fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, e.getMessage()));
            }
            return;
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        /**
         * Wraps the rendered container for display; it keeps no worker, so its onDestroy has
         * nothing to release.
         */
        static class TemplateNativeView extends BaseNativeAd {
            @Override
            public void setContentNative(Object object) {
                setupAdView((View) object);
            }

            private View adView;

            public TemplateNativeView(Context context, BaseNativeAdLoader<View> adLoader, View adView) {
                super(context, adLoader, adView);
                this.adView = adView;
            }


            @Override
            protected void onPrepare(ViewBinding viewHolder, List creativeViewList) {
                // Returns without a binding container, without an ad view, or when the ad view
                // already has a parent. For example, a container holding [placeholder, old ad]
                // becomes [hidden placeholder, template view].
                if (viewHolder.container != null) {
                    if (adView == null) {
                        return;
                    }
                    if (adView.getParent() != null) {
                        Log.d("Hulk.XiaomiTemplateNativeAd", "mBannerView getParent = " + adView.getParent().toString());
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
            }

            @Override
            public void showDislikeDialog() {

            }

            /**
             * For a non-null view, configures express rendering rather than static rendering
             * through the Builder.
             */
            public void setupAdView(View adViewContainer) {
                if (adViewContainer != null) {
                    new BaseNativeAd.Builder(this)
                            .setStaticRender(false)
                            .setExpressRender(true)
                            .build();
                }
            }

        }

    }
}
