/*
 * Preloads interstitial ads into a map keyed by position id and shows them from it. preloadAd
 * checks the switch for the index and resolves strategy and position id from InterstitialAdProp.
 * It keeps a still-valid cached ad or releases a stale one, then creates and loads an
 * InterstitialAdWrapper that enters the map once loaded. showAd takes the ad out of the map,
 * attaches listeners, inflates the native layout and shows it, reporting through
 * InterstitialCallback. Indices 2 to 8 resolve to one position id and so share one cache slot. The
 * manager releases an ad when it closes, when its last load attempt fails, or when it is found
 * invalid.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.shsp.cleanmaster.R;

import java.util.HashMap;

public class InterstitialManager {

    public static InterstitialManager instance = null;

    private Context context = null;
    private boolean debugEnabled = false;
    /**
     * Holds at most one ad per position id; indices mapping to the same id overwrite each other's
     * entry.
     */
    private HashMap<String, InterstitialAdWrapper> cacheMap = null;

    private InterstitialManager(Context context) {
        this.context = context;
        cacheMap = new HashMap<String, InterstitialAdWrapper>();
    }

    /**
     * Stores the application context, not the caller's, so a passed activity is not kept by the
     * singleton; later calls ignore their argument.
     */
    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void preloadAd(final int index) {
        // Index 9 is gated by the app-exit switch, every other index by the back-home list; with a
        // stored "2,4", index 4 passes and index 3 returns here.
        if (index == 9) {
            if (!InterstitialAdProp.getInstance().isAppExitAdEnabled()) {
                if (debugEnabled) {
                    Log.d(
                            "InterstitialManager",
                            "loadAd: 当前应用退出的开关状态为关闭，不请求插屏广告");
                }
                return;
            }
        } else {
            if (!InterstitialAdProp.getInstance().isBackHomeAdEnabled(index)) {
                if (debugEnabled) {
                    Log.d(
                            "InterstitialManager",
                            ": 当前广告开关为关闭状态，index=" + index);
                }
                return;
            }
        }

        String strategy = getStrategyByIndex(index);
        String positionId = getPositionIdByIndex(index);

        // A valid cached ad ends the call so no second request goes out; an invalid one is
        // released here and dropped by the remove below.
        InterstitialAdWrapper cachedAd = this.cacheMap.get(positionId);
        if (cachedAd != null) {
            if (isCacheValid(cachedAd)) {
                if (debugEnabled) {
                    Log.d("InterstitialManager", ": 缓存可用，不用重新请求广告");
                }
                return;
            } else {
                if (debugEnabled) {
                    Log.d("InterstitialManager", ": 销毁无用广告");
                }
                cachedAd.release();
            }
        }

        // Also runs when nothing was cached, where it removes nothing.
        this.cacheMap.remove(positionId);

        if (debugEnabled) {
            Log.d(
                    "InterstitialManager",
                    ": adUnitDex="
                            + index
                            + "&&strategy="
                            + strategy
                            + "&&positionID="
                            + positionId
                            + "&&strategy="
                            + strategy);
        }

        AdConfig adConfig =
                new AdConfig.Builder(AdType.INTERSTITIAL_TYPE_2_3)
                        .setAutoRefresh(true)
                        .build();

        // The wrapper enters the map only in onAdLoaded; until then hasUsableAd and showAd miss
        // it, and another preloadAd for the same id starts a second request.
        final InterstitialAdWrapper ad =
                new InterstitialAdWrapper(
                        this.context, positionId, strategy, adConfig);

        ad.setLoadListener(
                new InterstitialLoadListener() {
                    @Override
                    public void onAdLoaded(InterstitialAdWrapper interstitial, boolean adChanged) {
                        if (debugEnabled) {
                            Log.d(
                                    "InterstitialManager",
                                    "onAdLoaded: adUnitDex="
                                            + index
                                            + "&&strategy="
                                            + strategy
                                            + "&&positionID="
                                            + positionId);
                        }
                        // Stores the interstitial passed to the callback under positionId,
                        // replacing any entry already there.
                        cacheMap.put(positionId, interstitial);
                    }

                    @Override
                    public void onAdItemReady(AdItem adItem) {
                    }

                    @Override
                    public void onAdFail(AdError error, AdItem adItem) {
                        if (debugEnabled) {
                            Log.d(
                                    "InterstitialManager",
                                    "onAdFail: "
                                            + error.message
                                            + "adUnitDex="
                                            + index
                                            + "&&strategy="
                                            + strategy
                                            + "&&positionID="
                                            + positionId);
                        }
                    }

                    @Override
                    public void onAdFailLast(AdError error) {
                        if (debugEnabled) {
                            Log.d(
                                    "InterstitialManager",
                                    "onAdFailLast: "
                                            + error.message
                                            + "adUnitDex="
                                            + index
                                            + "&&strategy="
                                            + strategy
                                            + "&&positionID="
                                            + positionId);
                        }
                        // This wrapper never reached the map, so clearing its listeners and
                        // releasing it leaves nothing behind.
                        ad.setLoadListener(null);
                        ad.setInteractionListener(null);
                        ad.release();
                    }
                });
        ad.load();
    }

    /**
     * For a non-null callback, each failure path calls onAdNotShown once: null map, no cached ad,
     * or an invalid one; a shown ad reports later through its event listener.
     */
    public void showAd(int index, InterstitialCallback callback) {
        if (this.cacheMap == null) {
            if (debugEnabled) {
                Log.d("InterstitialManager", "tryToShow: cacheMap is empty" + "adUnitDex=" + index);
            }
            if (callback != null) {
                callback.onAdNotShown();
            }
            return;
        }

        String positionID = getPositionIdByIndex(index);
        // remove rather than get: the ad leaves the cache whether it is shown or discarded, so the
        // next preloadAd for this id must load a new one.
        InterstitialAdWrapper ad = this.cacheMap.remove(positionID);

        if (ad != null) {
            if (isCacheValid(ad)) {
                if (debugEnabled) {
                    Log.d(
                            "InterstitialManager",
                            "tryToShow: show successfully"
                                    + "adUnitDex="
                                    + index
                                    + "&&positionID="
                                    + positionID);
                }

                // Set before ad.showAd so events raised while the ad is displayed reach these
                // handlers and the caller's callback.
                ad.setInteractionListener(
                        new AdEventListener() {
                            @Override
                            public void onAdClosed() {
                                if (debugEnabled) {
                                    Log.d(
                                            "InterstitialManager",
                                            "onAdClosed: &&unitID="
                                                    + ad.getSourceId()
                                                    + "&&positionID="
                                                    + ad.getSourceId());
                                }
                                if (callback != null) {
                                    callback.onAdClosed();
                                }
                                // Closing ends this ad's life; its listeners are cleared and it is
                                // released, and no copy remains in the map.
                                ad.setLoadListener(null);
                                ad.setInteractionListener(null);
                                ad.release();
                            }

                            @Override
                            public void onAdImpression() {
                                if (debugEnabled) {
                                    Log.d(
                                            "InterstitialManager",
                                            "onAdImpressed: &&unitID="
                                                    + ad.getSourceId()
                                                    + "&&positionID="
                                                    + ad.getSourceId());
                                }
                                if (callback != null) {
                                    callback.onAdImpressed();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (debugEnabled) {
                                    Log.d(
                                            "InterstitialManager",
                                            "onAdClicked: adUnitDex="
                                                    + index
                                                    + "&&positionID="
                                                    + positionID);
                                }
                                if (callback != null) {
                                    callback.onAdClicked();
                                }
                            }
                        });

                // A new layout is inflated with the application context on each show; the builder
                // maps title, summary, icon, media, button, ad-choice and rating slots to view
                // ids.
                ViewGroup contentView =
                        (ViewGroup)
                                View.inflate(context, R.layout.layout_interaction_ad, null);

                NativeViewConfig nativeViewConfig =
                        new NativeViewConfig.Builder(contentView)
                                .setTitleId(R.id.big_ads_app_name)
                                .setSummaryId(R.id.big_ads_desc)
                                .setIconId(R.id.big_ads_icon)
                                .setMediaViewId(R.id.big_ads_img)
                                .setCallToActionId(R.id.big_ads_btn)
                                .setAdChoiceId(R.id.resule_ads_source)
                                .setRatingId(R.id.result_ads_close)
                                .build();

                ad.setColorId(R.color.color_main);

                ad.showAd(nativeViewConfig);
            } else {
                if (debugEnabled) {
                    Log.d(
                            "InterstitialManager",
                            "tryToShow: ad is unusable and destroy it"
                                    + "adUnitDex="
                                    + index
                                    + "&&positionID="
                                    + positionID);
                }
                // An ad failing isCacheValid is released here, then the caller is told nothing was
                // shown.
                ad.setLoadListener(null);
                ad.setInteractionListener(null);
                ad.release();
                if (callback != null) {
                    callback.onAdNotShown();
                }
            }
        } else {
            if (callback != null) {
                callback.onAdNotShown();
            }
        }
    }

    /**
     * Uses get, so the ad stays cached; indices outside 2 to 9 resolve to "" and match only an ad
     * stored under "".
     */
    public boolean hasUsableAd(int index) {
        InterstitialAdWrapper cachedAd = this.cacheMap.get(getPositionIdByIndex(index));
        return cachedAd != null && isCacheValid(cachedAd);
    }

    /**
     * Delegates to InterstitialAdProp; indices outside 2 to 9 give "".
     */
    public String getStrategyByIndex(int index) {
        String strategy = InterstitialAdProp.getInstance().getAdStrategy(index);
        if (debugEnabled) {
            Log.d("InterstitialManager", "getStrategyByIndex: strategy=" + strategy);
        }
        return strategy;
    }

    public String getPositionIdByIndex(int index) {
        String positionID = InterstitialAdProp.getInstance().getAdPositionId(index);
        if (debugEnabled) {
            Log.d("InterstitialManager", "getPositionIDByIndex: positionID=" + positionID);
        }
        return positionID;
    }

    /**
     * Returns true only when isAdExpired, hasCachedAd and isReady all return false, checked in
     * that order with short-circuit; any true makes the ad unusable.
     */
    private boolean isCacheValid(InterstitialAdWrapper cachedAd) {
        if (cachedAd.isAdExpired()
                || cachedAd.hasCachedAd()
                || cachedAd.isReady()) {
            if (debugEnabled) {
                Log.d("InterstitialManager", "isCacheValid()#canShowWrapperAd is can not show");
                if (cachedAd == null) {
                    Log.d("InterstitialManager", "isCacheValid()#interstitialAd is null");
                } else {
                    Log.d(
                            "InterstitialManager",
                            "isCacheValid()#interstitialAd.isExpired():"
                                    + cachedAd.isAdExpired());
                    Log.d(
                            "InterstitialManager",
                            "isCacheValid()#interstitialAd.isDestroyed():"
                                    + cachedAd.hasCachedAd());
                    Log.d(
                            "InterstitialManager",
                            "isCacheValid()#interstitialAd.isDisplayed():"
                                    + cachedAd.isReady());
                }
            }
            return false;
        }
        if (debugEnabled) {
            Log.d("InterstitialManager", "#isCacheValid()---cache has");
        }
        return true;
    }
}
