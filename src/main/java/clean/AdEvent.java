/*
 * Builds analytics events as a Bundle whose keys end in _s for strings and _l for longs, and sends
 * them as the "ad" event through AppContextHolder.logEvent. An AdEventBuilder holds a name, a flag
 * and a position id, and each report method creates a fresh AdEvent. That event is filled either
 * from a CacheableAd, cast to CachedAd, or from raw strings. Page-view and show reports measure
 * the time since the previous one via the static lastPageTime and lastAdTime, which all builders
 * share. A wall-clock stamp is also persisted per name in NamedPrefsUtil, so the first report
 * after a process restart still gets a duration. Leave and gone reports read those fields without
 * updating them.
 */
package clean;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

public class AdEvent {
    /**
     * Event payload; send() passes it as is and never clears it, so sending the same event twice
     * sends the same data.
     */
    public final Bundle params = new Bundle();
    /**
     * Static and shared by every builder whatever its name: the elapsedRealtime of the last page
     * view, or -1 until the first one in this process.
     */
    public static long lastPageTime = -1;
    /**
     * Same as lastPageTime, but for ad shows; only computeAdDuration updates it.
     */
    public static long lastAdTime = -1;


    /**
     * name, action and posId are stored even when null or empty; only nameFlag is skipped when
     * empty.
     */
    public AdEvent(String name, String nameFlag, String posId, String action) {
        params.putString("name_s", name);
        params.putString("action_s", action);
        params.putString("position_id_s", posId);
        setNameFlag(nameFlag);
    }

    public static AdEvent setDuration(AdEvent adEvent, long duration) {
        return adEvent.setDuration(duration);
    }

    private AdEvent setDuration(long duration) {
        // Zero and negative durations, including the -1 "unknown" value, are left out of the event
        // rather than sent.
        if (duration > 0) {
            params.putLong("duration_l", duration);
        }
        return this;
    }

    private void setNameFlag(String nameFlag) {
        if (!TextUtils.isEmpty(nameFlag)) {
            params.putString("name_flag_s", nameFlag);
        }
    }

    public AdEvent setPageStyle(String pageStyle) {
        if (!TextUtils.isEmpty(pageStyle)) {
            params.putString("page_style_s", pageStyle);
        }
        return this;
    }

    private AdEvent setAdSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            params.putString("ad_source_s", source);
        }
        return this;
    }

    public static AdEvent setAdSource(AdEvent adEvent, String source) {
        return adEvent.setAdSource(source);
    }

    private AdEvent setAdType(String adType) {
        if (!TextUtils.isEmpty(adType)) {
            params.putString("ad_type_s", adType);
        }
        return this;
    }

    public static AdEvent setAdType(AdEvent adEvent, String adType) {
        return adEvent.setAdType(adType);
    }

    private AdEvent setAdTypeFlag(String adTypeFlag) {
        if (!TextUtils.isEmpty(adTypeFlag)) {
            params.putString("ad_type_flag_s", adTypeFlag);
        }
        return this;
    }

    public static AdEvent setAdTypeFlag(AdEvent adEvent, String adTypeFlag) {
        return adEvent.setAdTypeFlag(adTypeFlag);
    }

    private AdEvent setAdAction(String adAction) {
        if (TextUtils.isEmpty(adAction)) {
            // Unlike most setters here, an empty action is still recorded, as "unknown".
            adAction = "unknown";
        }
        params.putString("ad_action_s", adAction);
        return this;
    }


    public static AdEvent setAdAction(AdEvent adEvent, String adAction) {
        return adEvent.setAdAction(adAction);
    }

    private AdEvent setAdPlacementId(String adPlacementId) {
        if (!TextUtils.isEmpty(adPlacementId)) {
            params.putString("ad_placement_id_s", adPlacementId);
        }
        return this;
    }

    public AdEvent setResultCode(String resultCode) {
        // Stored unconditionally, so a null code is put into the bundle too.
        params.putString("result_code_s", resultCode);
        return this;
    }

    public static AdEvent setAdPlacementId(AdEvent adEvent, String adPlacementId) {
        return adEvent.setAdPlacementId(adPlacementId);
    }

    public static AdEvent setAdContent(AdEvent adEvent, String adContent) {
        return adEvent.setAdContent(adContent);
    }

    private AdEvent setAdContent(String adContent) {
        if (!TextUtils.isEmpty(adContent)) {
            params.putString("ad_content_s", adContent);
        }
        return this;
    }

    public static AdEvent setAdMediaUrl(AdEvent adEvent, String mediaUrl) {
        return adEvent.setAdMediaUrl(mediaUrl);
    }

    private AdEvent setAdMediaUrl(String mediaUrl) {
        if (!TextUtils.isEmpty(mediaUrl)) {
            params.putString("ad_media_url_s", mediaUrl);
        }
        return this;
    }

    public static AdEvent setAdDescription(AdEvent adEvent, String adDescription) {
        return adEvent.setAdDescription(adDescription);
    }


    private AdEvent setAdDescription(String adDescription) {
        if (!TextUtils.isEmpty(adDescription)) {
            params.putString("ad_description_s", adDescription);
        }
        return this;
    }


    public AdEvent setResultInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            params.putString("result_info_s", info);
        }
        return this;
    }

    public AdEvent setFromSource(String fromSource) {
        if (TextUtils.isEmpty(fromSource)) {
            // As with the ad action, an empty source is recorded as "unknown" rather than omitted.
            fromSource = "unknown";
        }
        params.putString("from_source_s", fromSource);
        return this;
    }

    public AdEvent setExtra1(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            params.putString("extra_1_s", extra);
        }
        return this;
    }

    public void send() {
        AppContextHolder.logEvent("ad", 84030581, params);
    }

    /**
     * Returns the same kind of builder as createAdEvent. Its posId is null until setPositionId is
     * called.
     */
    public static AdEventBuilder createPageEvent(String name, String nameFlag) {
        return new AdEventBuilder(name, nameFlag);
    }

    public static AdEventBuilder createAdEvent(String name, String nameFlag) {
        return new AdEventBuilder(name, nameFlag);
    }

    public static class AdEventBuilder {
        public final String name;
        public final String nameFlag;

        /**
         * Gives per-name prefs keys: name "home" yields "ps_home" for pages and "as_home" for ads.
         * Persisted stamps stay apart per name, while the in-memory times are shared.
         */
        private String keyWithName(String key) {
            return key + name;
        }

        /**
         * Uses the monotonic elapsedRealtime gap since lastPageTime when this process has seen a
         * view. For example, a last view at 5000 and a current time of 12000 give 7000 ms.
         * Otherwise it falls back to the wall-clock gap since the stamp saved under ps_<name>. It
         * returns -1 on the first view ever for this name.
         */
        private long computePageDuration() {
            Context context = AppContextHolder.getContext();
            long curTime = SystemClock.elapsedRealtime();
            long now = System.currentTimeMillis();

            long duration = -1l;
            if (lastPageTime > 0) {
                duration = curTime - lastPageTime;
            }

            if (duration < 0) {
                // 进程重启后lastPageTime失效，改用持久化的上次展示时间计算
                long cacheTime = NamedPrefsUtil.getLong(context, "a_r_s_p_l",
                        keyWithName("ps_"), -1);
                // A missing stamp reads as the default -1, which leaves the duration at -1, and
                // setDuration then omits it.
                if (cacheTime > 0) {
                    duration = now - cacheTime;
                }
            }

            // Both the memory and the persisted stamps are reset on every call, so each call
            // consumes the interval. A second call right after reports a near-zero gap.
            lastPageTime = curTime;

            NamedPrefsUtil.putLong(context, "a_r_s_p_l", keyWithName("ps_"), now);

            return duration;
        }


        /**
         * Same scheme as computePageDuration, using lastAdTime and the as_<name> key. Only
         * reportAdShow and reportAdShowRaw call it.
         */
        private long computeAdDuration() {
            Context context = AppContextHolder.getContext();
            long curTime = SystemClock.elapsedRealtime();
            long now = System.currentTimeMillis();

            long duration = -1l;
            if (lastAdTime > 0) {
                duration = curTime - lastAdTime;
            }

            if (duration < 0) {
                long cacheTime = NamedPrefsUtil.getLong(context, "a_r_s_p_l",
                        keyWithName("as_"), -1);
                if (cacheTime > 0) {
                    duration = now - cacheTime;
                }
            }

            lastAdTime = curTime;

            NamedPrefsUtil.putLong(context, "a_r_s_p_l", keyWithName("as_"), now);

            return duration;
        }

        /**
         * Resets the page timer even if the caller never sends the returned event.
         */
        public AdEvent reportPageView() {
            AdEvent event = new AdEvent(name, nameFlag, posId, "pv_show");
            long pageTime = computePageDuration();
            event = setDuration(event, pageTime);
            return event;
        }

        /**
         * Reads lastPageTime without resetting it and without the persisted fallback. After a
         * restart with no page view yet, the duration is therefore omitted. success maps to result
         * code "1" or "0".
         */
        public AdEvent reportPageLeave(boolean success, String error) {
            long realElapse = SystemClock.elapsedRealtime();
            long pageTime = -1;
            if (lastPageTime > 0) {
                pageTime = realElapse - lastPageTime;
            }

            AdEvent event = new AdEvent(name, nameFlag, posId, "pv_leave");
            event = setDuration(event, pageTime).setResultCode(success ? "1" : "0");

            if (!TextUtils.isEmpty(error)) {
                event.setResultInfo(error);
            }

            return event;
        }

        public AdEvent reportLockerShow() {
            // Carries only name, flag, position and action; no timing.
            return new AdEvent(name, nameFlag, posId, "try_show_locker");
        }

        public AdEvent reportLockerShowV() {
            return new AdEvent(name, nameFlag, posId, "try_show_locker_v");
        }

        /**
         * The ad's own position id wins, and the builder's is used only when it is empty. The cast
         * to CachedAd throws for any other CacheableAd implementation. This resets the ad timer.
         */
        public AdEvent reportAdShow(CacheableAd ad) {
            String posId = ad.getPositionId();
            if(TextUtils.isEmpty(posId)){
                posId = this.posId;
            }

            CachedAd cachedAd = (CachedAd) ad;

            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, posId, "ad_show"),
                    ad.getAdSource());
            event = AdEvent.setAdType(event, ad.getAdType());
            event = AdEvent.setAdTypeFlag(event, cachedAd.isVideo()? "video" : "image");
            event = AdEvent.setAdAction(event, cachedAd.getAction());
            event = AdEvent.setAdPlacementId(event, ad.getPlacementId());
            event = AdEvent.setAdContent(event, cachedAd.getContent());
            event = AdEvent.setAdDescription(event, cachedAd.getDescription());
            event = AdEvent.setAdMediaUrl(event, cachedAd.getMediaUrl());

            // The timer is read and reset last, after all fields are set, and the reset happens
            // whether or not the event is sent.
            long adTime = computeAdDuration();
            event = setDuration(event, adTime);
            return event;

        }


        /**
         * The builder's posId goes to position_id_s, and the posId parameter goes to
         * ad_placement_id_s. A null adType becomes "interstitial", but an empty one is dropped by
         * setAdType.
         */
        public AdEvent reportAdClickRaw(String adSource, String adType, String posId) {
            AdEvent event = AdEvent.setAdSource(new AdEvent(
                    name, nameFlag, this.posId, "ad_click"), adSource);
            event = AdEvent.setAdType(event, adType == null ? "interstitial" : adType);
            event = AdEvent.setAdPlacementId(event, posId);
            return event;
        }

        /**
         * Unlike reportAdShow, this always uses the builder's posId and neither reads nor resets
         * the ad timer.
         */
        public AdEvent reportAdClick(CacheableAd ad) {
            CachedAd cachedAd = (CachedAd) ad;
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, posId, "ad_click"),
                    ad.getAdSource());
            event = AdEvent.setAdType(event, ad.getAdType());
            event = AdEvent.setAdTypeFlag(event, cachedAd.isVideo()? "video" : "image");
            event = AdEvent.setAdAction(event, cachedAd.getAction());
            event = AdEvent.setAdPlacementId(event, ad.getPlacementId());
            event = AdEvent.setAdContent(event, cachedAd.getContent());
            event = AdEvent.setAdDescription(event, cachedAd.getDescription());
            event = AdEvent.setAdMediaUrl(event, cachedAd.getMediaUrl());
            return event;
        }

        /**
         * The duration is the time since the last timed ad show in this process, and the timer is
         * not reset. It is -1, and so omitted, when no show has been timed yet.
         */
        public AdEvent reportAdGone(String adSource, String adType, String posId) {
            long realElapse = SystemClock.elapsedRealtime();
            long adTime = -1;
            if (lastAdTime > 0) {
                adTime = realElapse - lastAdTime;
            }

            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, this.posId, "ad_gone"),
                    adSource);
            event = AdEvent.setAdType(event, adType == null ? "interstitial" : adType);
            event = AdEvent.setAdPlacementId(event, posId);
            event = setDuration(event,adTime);
            return event;
        }

        /**
         * Prefers the ad's own position id, like reportAdShow, and adds a gone duration without
         * resetting the timer. The result code comes from cachedAd.isSuccess(), and info is kept
         * only when non-empty.
         */
        public AdEvent reportAdGoneWithInfo(CacheableAd ad, String info) {
            String posId = ad.getPositionId();
            if(TextUtils.isEmpty(posId)){
                posId = this.posId;
            }

            long realElapse = SystemClock.elapsedRealtime();
            long adTime = -1;
            if (lastAdTime > 0) {
                adTime = realElapse - lastAdTime;
            }

            CachedAd cachedAd = (CachedAd) ad;
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, posId, "ad_gone"),
                    ad.getAdSource());
            event = AdEvent.setAdType(event, ad.getAdType());
            event = AdEvent.setAdTypeFlag(event, cachedAd.isVideo()? "video" : "image");
            event = AdEvent.setAdAction(event, cachedAd.getAction());
            event = AdEvent.setAdPlacementId(event, ad.getPlacementId());
            event = AdEvent.setAdContent(event, cachedAd.getContent());
            event = AdEvent.setAdDescription(event, cachedAd.getDescription());
            event = AdEvent.setAdMediaUrl(event, cachedAd.getMediaUrl());
            event.setResultCode(cachedAd.isSuccess() ? "1" : "0");
            event.setResultInfo(info);
            event = setDuration(event,adTime);
            return event;
        }

        /**
         * Same fields as reportAdClick, but the ad's own position id is preferred; no timing.
         */
        public AdEvent reportAdImpression(CacheableAd ad) {
            String posId = ad.getPositionId();
            if(TextUtils.isEmpty(posId)){
                posId = this.posId;
            }

            CachedAd cachedAd = (CachedAd) ad;
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, posId, "ad_impression"),
                    ad.getAdSource());
            event = AdEvent.setAdType(event, ad.getAdType());
            event = AdEvent.setAdTypeFlag(event, cachedAd.isVideo()? "video" : "image");
            event = AdEvent.setAdAction(event, cachedAd.getAction());
            event = AdEvent.setAdPlacementId(event, ad.getPlacementId());
            event = AdEvent.setAdContent(event, cachedAd.getContent());
            event = AdEvent.setAdDescription(event, cachedAd.getDescription());
            event = AdEvent.setAdMediaUrl(event, cachedAd.getMediaUrl());
            return event;
        }

        /**
         * Like reportAdShowRaw but without timing, and extra_1_s is added when extra is non-empty.
         */
        public AdEvent reportAdShowWithExtra(String adSource, String adType, String posId, String extra) {
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, this.posId, "ad_show"),
                    adSource);
            event = AdEvent.setAdType(event, adType == null ? "interstitial" : adType);

            event.setExtra1(extra);
            event = AdEvent.setAdPlacementId(event, posId);
            return event;
        }

        public AdEvent reportAdShowRaw(String adSource, String adType, String posId) {
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, this.posId, "ad_show"),
                    adSource);
            event = AdEvent.setAdType(event, adType == null ? "interstitial" : adType);
            event = AdEvent.setAdPlacementId(event, posId);
            // Resets the ad timer just as reportAdShow does, so a later reportAdGone measures from
            // here.
            long adTime = computeAdDuration();
            event = setDuration(event,adTime);
            return event;
        }

        public AdEvent reportAdImpressionRaw(String adSource, String adType, String posId) {
            AdEvent event = AdEvent.setAdSource(new AdEvent(name, nameFlag, this.posId, "ad_impression"),
                    adSource);
            event = AdEvent.setAdType(event, adType == null ? "interstitial" : adType);
            event = AdEvent.setAdPlacementId(event, posId);
            return event;
        }

        public AdEventBuilder(String name, String nameFlag) {
            this.name = name;
            this.nameFlag = nameFlag;

        }

        /**
         * Public and mutable; report methods read it at call time, so a change affects only events
         * created afterwards.
         */
        public String posId;

        public AdEventBuilder setPositionId(final String posId) {
            this.posId = posId;
            return this;
        }
    }


}
