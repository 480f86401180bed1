/*
 * Requests one native ad at a time for a vertical video list and offers it for insertion at a slot
 * computed from the scroll position. The constructor reads the placement, the enabled flag and the
 * insertion interval by ad type. requestAd starts a load unless it is disabled, has no loader, or
 * a request or an unplaced ad is pending, and the loader's listener moves the state and keeps the
 * ad. maybeShowAd hands that ad to the caller's AdFilter, and a true result clears it so the next
 * requestAd loads a fresh one.
 */
package clean;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖屏视频列表的原生广告控制器
 */

public class PortraitAdController {
    /**
     * Only NOT_REQUEST and REQUEST_FAILED let requestAd start a load; the other two states make it
     * return early.
     */
    private AdRequestState state = AdRequestState.NOT_REQUEST;
    private final Context context;
    private final PageAdPlacement placement;
    private final String placementId;
    private final boolean enabled;
    /**
     * 用于控制每隔几个item插入一次广告
     */
    private final int interval;
    /**
     * Set only by onAdLoaded, and cleared when a new request starts or after the filter accepts
     * it.
     */
    private NewsNativeAd ad = null;
    private int adType;

    public PortraitAdController(Context context, int adType) {
        this.adType = adType;
        this.context = context;
        this.placement = PageAdPlacement.forType(this.adType);
        this.placementId = placement.getPlacementId();
        PageAdConfig adCfg = PageAdConfig.forType(this.adType);
        this.enabled = adCfg.isEnabled();
        this.interval = adCfg.getInterval();
    }

    public void requestAd() {
        if (!enabled) {
            return;
        }
        // A null loader ends the call without touching state, so a later call can try again.
        NewsNativeAdLoader loader = AdManager.getNativeAdLoader(context, placement, true);
        if (loader == null) {
            return;
        }
        if (state == AdRequestState.REQUESTING) {
            // 请求正在进行中，等待结果回调
            return;
        } else if (state == AdRequestState.REQUEST_SUCCEED) {
            // 请求成功但尚未展示，正在等待合适的位置，不需要请求新的广告
            return;
        }
        // State is set before the listener is attached and load starts, so any call made during
        // the load returns at the REQUESTING check.
        state = AdRequestState.REQUESTING;
        ad = null;

        loader.setAdListener(new NewsNativeAdListener() {
            @Override
            public void onAdError(NativeAdError error, NativeAdInfo adInfo) {
                state = AdRequestState.REQUEST_FAILED;
                if (adInfo != null) {
                    Log.d("VideoPortraitAdControll", "请求原生广告失败 adOrder = " + adInfo.getAdPlacementId());
                }
            }

            @Override
            public void onAdLoaded(NewsNativeAd ad, boolean isPreload) {
                // A null ad counts as a failure, so the next requestAd retries.
                if (ad != null) {
                    state = AdRequestState.REQUEST_SUCCEED;
                    PortraitAdController.this.ad = ad;
                    registerAdCallbacks(ad);
                } else {
                    state = AdRequestState.REQUEST_FAILED;
                }
            }

            @Override
            public void onAdStart(NativeAdInfo adInfo) {
                if (adInfo != null) {
                    Log.d("VideoPortraitAdControll", "真正开始请求原生广告 getAdPlacementId = " + adInfo.getAdPlacementId());
                }
            }
        });
        loader.load();
    }

    /**
     * Gives the loaded ad an event listener whose three handlers are empty.
     */
    private void registerAdCallbacks(NewsNativeAd ad) {
        ad.setAdListener(new NativeAdEventListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public void maybeShowAd(int position, int totalItemsCount, AdFilter adFilter) {

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // 计算可插入的广告位的index
        int interval = this.interval;
        // Equals k*(interval+1)+interval with k = position/(interval+1), the last slot of the
        // block holding position; with interval 4, position 7 gives k=1 and slot 9, position 3
        // gives slot 4.
        int adPosition = position / (interval + 1) * interval + position / (interval + 1) + interval;

        if (adPosition >= 0 && adPosition < totalItemsCount) {
            NewsNativeAd ad = this.ad;
            // The field is read once into a local; the ad is dropped only when the filter reports
            // true.
            if (ad != null && adFilter.insertAd(adPosition, ad)) {
                resetAd();
            }
        }
    }

    /**
     * Returning true tells the controller to forget its ad and go back to NOT_REQUEST.
     */
    public interface AdFilter {
        boolean insertAd(int pos, NewsNativeAd ad);
    }

    private void resetAd() {
        state = AdRequestState.NOT_REQUEST;
        ad = null;
    }
}
