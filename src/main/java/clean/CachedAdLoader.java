/*
 * Loads ads for one slot config into AdCache under that config's cache key and hands them to a
 * single pending CachedAdLoadCallback. requestAd checks the interval and network, and answers at
 * once from a valid cached ad. Otherwise it stores the callback, marks loading, and starts the
 * AdWrapper. When its key matches, it also listens to AdPreloader. The shown flag, set when the
 * preloader delivers, keeps the wrapper's own result from reaching the same callback again. Item
 * errors go to the AdReportListener with a needReport flag that is false for five listed codes
 * while a request is loading.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

public class CachedAdLoader {
    // 业务方自定的key，用于缓存区分
    public final String cacheKey;

    // 加载器
    public final AdWrapper loader;

    public final AdSlotConfig config;

    public final AdReportListener reportListener;

    // 外部请求的回调
    public CachedAdLoadCallback callback = null;

    // 正在请求
    public boolean loading = false;
    /**
     * Set when the preloader's ad reached the callback, so the wrapper's own success or error for
     * that request is not passed on again. It is cleared by whichever of them arrives.
     */
    public boolean shown = false;

    /**
     * Type and size follow the same rules as AdPreloader. The wrapper and its listener are built
     * once per loader instance.
     */
    public CachedAdLoader(Context context, AdSlotConfig config, AdReportListener listener) {
        this.config = config;
        this.reportListener = listener;
        cacheKey = config.getCacheKey();

        // 模板类型为178时使用178_100, 否则使用156_100
        AdType adType = AdType.NATIVE_TYPE_156_100;
        if(config.getTemplateType() == 178){
            adType = AdType.NATIVE_TYPE_178_100;
        }

        AdLoadConfig.LoadConfigBuilder builder = new AdLoadConfig.LoadConfigBuilder(adType)
                .setCount(1)
                .setAutoPlay(config.isMuted());
        int width = config.getWidth();
        if(width <= 0){
            int minPad = config.getHeight();
            if(minPad < 0){
                minPad = 0;
            }
            builder.setPadding(minPad);
        }else {
            builder.setMinWidth(width);
        }

        loader = new AdWrapper(context, config.getPlacementId(), config.getAdUnitId(), builder.build());
        loader.setAdListener(new CachedAdLoadListener());
    }

    private void requestAd(long interval, long start, CachedAdLoadCallback nativeAdCallback) {
        Context context = AppContextHolder.getContext();

        // 检查间隔时间
        if (!isIntervalElapsed(interval, start)) {
            return;
        }

        //检查网络情况
        if(!NetworkUtils.isNetworkAvailable(context)){
            return;
        }

        // A cache hit answers with fromCache true and returns before the callback is stored or
        // loading is set, so no request is made.
        if (AdCache.hasAd(cacheKey)) {
            if (nativeAdCallback != null) {
                nativeAdCallback.onAdLoaded(AdCache.getFirstAd(cacheKey), true);
            }
            return;
        }

        // A null callback keeps any earlier pending one, so load(interval, start) still delivers
        // to an earlier caller.
        if(nativeAdCallback != null){
            callback = nativeAdCallback;
        }

        // When the wrapper is already ready, loading is left unchanged and no request is made; the
        // callback stays stored.
        if(loader.isReady()){
            return;
        }

        loading = true;
        //预缓存 可能此时有的广告已经好了
        if(TextUtils.equals(cacheKey, AdPreloader.getInstance().getPlacementKey())){
            AdPreloader.getInstance().setLoadListener(new AdPreloader.LoadListener() {
                @Override
                public void onAdReady() {
                    if (AdCache.hasAd(cacheKey)) {
                        if (callback != null) {
                            callback.onAdLoaded(AdCache.getFirstAd(cacheKey), true);
                            shown = true;
                        }
                    }
                }
            });
        }
        loader.load();
    }


    public void clearCallback(){
        callback = null;
    }


    public void load(long interval, long start){
        requestAd(interval, start, null);
    }

    public void load(long interval, long start, CachedAdLoadCallback nativeAdCallback) {
        requestAd(interval, start, nativeAdCallback);
    }

    public void release(){
        clearCallback();
    }

    /**
     * Same rule as AdPreloader's check: a zero or negative gap counts as elapsed.
     */
    public boolean isIntervalElapsed(long interval, long start){
        long latestInterval = System.currentTimeMillis() - start;
        if( latestInterval >= interval || latestInterval <= 0 ){
            return true;
        }else {
            return false;
        }
    }

    public class CachedAdLoadListener implements NativeLoadListener {
        @Override
        public void onAdLoaded(NativeAd impl, boolean fromCache) {
            CachedAd cachedAd = new CachedAd(impl, config);
            // Cached before delivery, so the ad stays in AdCache even when no callback takes it.
            AdCache.addAd(cacheKey, cachedAd);

            CachedAdLoadCallback pendingCallback = callback;
            // The callback is cleared before it is invoked, so a callback that calls load again
            // can store a new one without it being wiped here.
            resetCallback();
            if(pendingCallback != null && !shown){
                pendingCallback.onAdLoaded(cachedAd, false);
            }

            // Both flags are reset here whether or not a callback was called.
            loading = false;
            shown = false;
        }

        private void resetCallback(){
            callback = null;
        }

        @Override
        public void onAdError(AdError error) {
            // loading is not cleared here, and the callback is kept unless the preloader already
            // delivered to it, so a later success can still deliver.
            if (shown) {
                resetCallback();
                shown = false;
            } else if (callback != null) {
                callback.onAdFailed(error.message);
            }
        }

        @Override
        public void onAdErrorWithItem(AdError error, AdItem adItem) {
            String adKey = null;
            String adName = null;
            String adPid = null;
            if (adItem != null){
                adKey = adItem.getAdKey();
                adName = adItem.getAdName();
                adPid = adItem.getAdPid();
            }
            String errorStatusCode = null;
            String errorMessage = null;
            if (error == null){
                // A null error becomes code "-1", so the code checks below have a value to
                // compare.
                error = new AdError("-1","adErrorCode is null");
            }

            // 优先使用子错误码
            if (!TextUtils.isEmpty(error.subCode) && !TextUtils.isEmpty(error.subMessage) ){
                errorStatusCode = error.subCode;
                errorMessage = error.subMessage;
            }else {
                errorStatusCode = error.code;
                errorMessage = error.message;
            }

            // needReport is false only while loading is true and the main code, not the sub code,
            // is one of the five listed. For example, NETWORK_NO_FILL during a load gives false,
            // but the same code after loading was cleared gives true.
            AdReportListener reportListener = CachedAdLoader.this.reportListener;
            if(reportListener != null){
                reportListener.onReport(adKey, adName, adPid, errorStatusCode, errorMessage, config.getAdUnitId(),
                        !(loading &&
                                (error.code.equals(AdErrorCode.NETWORK_NO_FILL.code) ||
                                        error.code.equals(AdErrorCode.TOO_FREQUENTLY_ERROR.code) ||
                                        error.code.equals(AdErrorCode.PL_40015.code) ||
                                        error.code.equals(AdErrorCode.PL_40020.code) ||
                                        error.code.equals(AdErrorCode.PL_40024.code))));
            }

            // Cleared after the report, so a second item error in the same request is reported
            // with needReport true.
            loading = false;
        }

        @Override
        public void onAdItem(AdItem adItem) {

        }
    }
}
