/*
 * Front for an interstitial placement. An InterstitialLoader does the loading and gets this
 * wrapper as its callback, while the loaded AdRequest is supplied through setAd. showAd chooses
 * how to display the ad from whichever of the request's interstitial, native, splash or express
 * ads is present. The other methods forward to the ad or the loader, returning false or empty
 * strings when it is missing. release destroys only the ad, so the loader can still load again.
 */
package clean;

import android.content.Context;
import android.content.Intent;

import org.lorvaria.mediation.core.wrapperads.GdtInterstitialActivity;
import org.lorvaria.mediation.core.wrapperads.InterstitialAdActivity;
import org.lorvaria.mediation.core.wrapperads.NativeAdActivity;
import org.lorvaria.mediation.core.wrapperads.SplashAdActivity;

/**
 * 插屏广告
 */
public class InterstitialAdWrapper extends AdInstance {

    private AdRequest ad;
    private InterstitialLoader loader;
    /**
     * Passed to the native ad activity as the colorId extra; no other ad kind uses it.
     */
    private int colorId;

    public InterstitialAdWrapper(Context context, String unitId, String placementId, AdConfig options) {
        loader = new InterstitialLoader(context, unitId, placementId, options);
        loader.setCallback(this);
    }


    public boolean isReady() {
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }


    public boolean isAdExpired() {
        if (ad != null) {
            return ad.isExpired();
        }
        return false;
    }

    public boolean hasCachedAd() {
        if (ad != null) {
            return ad.hasCachedAd();
        }
        return false;
    }


    public String getSourceTag() {
        if (ad != null) {
            return ad.getSourceTag();
        }
        return "";
    }

    public String getSourceTypeTag() {
        if (ad != null) {
            return ad.getSourceTypeTag();
        }
        return "";
    }

    public String getPlacement() {
        if (ad != null) {
            return ad.getPlacementId();
        }
        return "";
    }

    public String getSourceId() {
        if (ad != null) {
            return ad.getSourceId();
        }
        return "";
    }

    public void load() {
        if (loader != null) {
            loader.load();
        }
    }

    public void reload() {
        if (loader != null) {
            loader.reload();
        }
    }

    public void setLoadListener(InterstitialLoadListener listener) {
        if (loader != null) {
            loader.setLoadListener(listener);
        }
    }

    public boolean isLoading() {
        if (loader != null) {
            return loader.isLoading();
        }
        return false;
    }

    /**
     * Destroys and drops the ad but keeps the loader, so load or reload can still fetch a new one.
     */
    public void release() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    public void setColorId(int id) {
        colorId = id;
    }

    /**
     * Checks the request's ad slots in a fixed order (interstitial, native, splash, then express)
     * and handles only the first one present; viewConfig matters only in the native case.
     */
    public void showAd(NativeViewConfig viewConfig) {

        if (ad == null) {
            return;
        }

        if (ad.interstitialAd != null) {
            // An ad with source type tag "kw1" is shown directly; every other interstitial goes
            // through an activity.
            if (getSourceTypeTag().equals("kw1")) {
                ad.interstitialAd.show();
            } else {
                Intent intent = null;
                // The activity receives only the placement id, so the request is stored in AdCache
                // under that same id before starting it.
                AdCache.store(ad.getPlacementId(), ad);
                // Source type tag "tx1" gets its own activity and an ad_status_key extra; any
                // other tag falls back to InterstitialAdActivity.
                if (getSourceTypeTag().equals("tx1")) {
                    intent = new Intent(HulkSdk.getAppContext(), GdtInterstitialActivity.class);
                    intent.putExtra("ad_status_key", "ad_status_show");
                }
                if (intent == null) {
                    intent = new Intent(HulkSdk.getAppContext(), InterstitialAdActivity.class);
                }
                intent.setAction("inner_action");
                intent.putExtra("placementId", ad.getPlacementId());
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An exception from startActivity is caught and ignored, so showAd returns
                // normally without showing anything.
                try {
                    HulkSdk.getAppContext().startActivity(intent);
                } catch (Exception imperfect) {
                }
            }
            return;
        }

        if (ad.nativeAd != null) {
            AdCache.store(ad.getPlacementId(), ad);
            // The old view config is always cleared. A null view config sets no new one.
            NativeAdActivity.clearViewConfig();
            if (viewConfig != null) {
                NativeAdActivity.setViewConfig(viewConfig);
            }

            Intent intent = new Intent(HulkSdk.getAppContext(), NativeAdActivity.class);
            intent.setAction("inner_action");
            intent.putExtra("placementId", ad.getPlacementId());
            intent.putExtra("colorId", colorId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                HulkSdk.getAppContext().startActivity(intent);
            } catch (Exception imperfect) {
            }

            return;
        }

        // SplashAd 跳转到页面展示，ExpressAd 直接调用 show 方法
        if (ad.splashAd != null) {
            // Splash ads are also stored in AdCache under the placement id passed to
            // SplashAdActivity.
            AdCache.store(ad.getPlacementId(), ad);

            Intent intent = new Intent(HulkSdk.getAppContext(), SplashAdActivity.class);
            intent.setAction("inner_action");
            intent.putExtra("placementId", ad.getPlacementId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                HulkSdk.getAppContext().startActivity(intent);
            } catch (Exception imperfect) {
            }
            return;
        }

        // Express ads are shown directly, with no activity and no AdCache entry; if none of the
        // four slots is set, nothing happens.
        if (ad.expressAd != null) {
            try {
                ad.expressAd.show();
            } catch (Exception imperfect) {
            }
        }

    }

    /**
     * Same as showAd(null); for a native ad this clears any earlier view config and sets none.
     */
    public void show() {
        showAd(null);
    }

    public boolean isPreloaded() {
        if (ad != null) {
            return ad.isPreloaded();
        }
        return false;
    }

    /**
     * Only reaches an ad already set; a listener set before setAd is dropped.
     */
    public void setInteractionListener(AdEventListener listener) {
        if (ad != null) {
            ad.setEventListener(listener);
        }
    }

    public void setAd(AdRequest ad) {
        this.ad = ad;
    }

}
