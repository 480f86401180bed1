/*
 * Shows a native ad over an activity's window, gated by per-placement settings. loadAd runs the
 * canLoad checks, creates one AdWrapper on first use and starts a load. When an ad arrives the
 * load is recorded, and if delayed display is enabled, a main-thread task waits the configured
 * delay, raises the daily count and adds the rendered view to the decor view. release destroys the
 * loader and cancels pending renders.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.lorvaria.mediation.R;

public class SspLoadHelper {

    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());
    private AdWrapper loader;
    private FrameLayout container;
    private View adView;

    public SspLoadHelper(Context context) {
        this.context = context;
    }

    public void loadAd(Activity activity, String placementId, String pid) {
        if(activity==null || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(pid)) {
            return;
        }

        if(canLoad(placementId) == false) return;

        // The loader is created once, with the first placementId and pid; later calls with other
        // ids reuse it.
        if(loader==null) {
            AdLoadConfig config = new AdLoadConfig.LoadConfigBuilder(AdType.BANNER_TYPE_600_90)
                    .setCount(1)
                    .setAutoPlay(true)
                    .setMaxRetry(30)
                    .setDebug(true)
                    .build();
            loader = new AdWrapper(context, placementId, pid, config);
        }

        if(loader.isReady()) return;

        loader.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(NativeAdWrapper ad, boolean fromCache) {
                SspStorage.recordLoad(context, placementId);

                long delay = SspConfigProvider.getInstance(context).getDelay(placementId);

                // When delayed display is disabled, the ad is recorded as loaded but never
                // rendered or counted.
                if(SspConfigProvider.getInstance(context).isDelayEnabled(placementId)==false) return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The daily count rises only when an ad is shown, and canLoad compares it
                        // with the daily limit.
                        int count = SspStorage.getDailyCount(context, placementId);
                        SspStorage.setDailyCount(context, placementId, count+1);

                        renderAd(activity, ad);
                    }
                }, delay);
            }

            @Override
            public void onAdClicked(AdItem ad) {

            }

            @Override
            public void onAdFailed(AdError error, AdItem lastAdItem) {
            }

        });
        loader.load();
    }


    private void renderAd(Activity activity, NativeAdWrapper ad) {
        // The decor view is cached and reused while renders stay on the same activity.
        if(container==null || container!=activity.getWindow().getDecorView()){
            container = (FrameLayout) activity.getWindow().getDecorView();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the view gets no layout params from the layout; addView
        // below applies FrameLayout params.
        View view = inflater.inflate(R.layout.layout_ssp_native_ad, null);
        // Removes the previous ad view first, so at most one view from this helper is attached at
        // a time.
        if(adView!=null && adView.getParent()!=null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = view;
        ViewGroup contentView = view.findViewById(R.id.result_root_view);
        ad.prepare(new NativeRenderOptions.NativeRenderOptionsBuilder(contentView)
                .setAdChoicesId(R.id.adchoice)
                .setMediaId(R.id.mediaView_native)
                .setTitleId(R.id.textview_title)
                .setTextId(R.id.textview_summary)
                .setCtaId(R.id.button_install)
                .setIconId(R.id.imageView_icon)
                .build());

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        container.addView(view,lp);
    }

    /**
     * Checks run in order and stop at the first failure: placement enabled, daily shown count
     * below the limit, enough time since the last request, inside the time window, then allowed
     * now.
     */
    private boolean canLoad(String placementId) {
        if(SspConfigProvider.getInstance(context).isEnabled(placementId)==false) return false;

        // Recorded before the remaining checks, so a request counts even when a later check
        // rejects it.
        SspStorage.recordRequest(context, placementId);

        int limit = SspConfigProvider.getInstance(context).getDailyLimit(placementId);
        if(SspStorage.getDailyCount(context, placementId) >= limit) {
            Log.d("Hulk.HulkSSPLoadHelper", "当日广告填充数已到达上限");
            return false;
        }

        long timestamp = SspStorage.getLastRequestTime(context, placementId);
        long interval = SspConfigProvider.getInstance(context).getRequestInterval(placementId);
        long retry = SspConfigProvider.getInstance(context).getRetryInterval(placementId);
        // Requires interval plus retry to have passed. With interval 60000 and retry 30000, a last
        // request 50000 ms ago gives 50000 < 90000, so the load is refused.
        if(System.currentTimeMillis() - timestamp < interval + retry) {
            Log.d("Hulk.HulkSSPLoadHelper", "没有超过请求间隔时间");
            return false;
        }

        if(SspConfigProvider.getInstance(context).isInTimeWindow(placementId)==false) {
            Log.d("Hulk.HulkSSPLoadHelper", "不在请求广告的时间段内");
            return false;
        }



        if(SspConfigProvider.getInstance(context).isAllowedNow(placementId)==false) return false;


        return true;
    }

    public void release() {
        if(loader!=null) loader.destroy();
        // Removing all callbacks cancels any delayed render still pending, so no ad is added after
        // release.
        if(handler!=null) handler.removeCallbacksAndMessages(null);
    }

}
