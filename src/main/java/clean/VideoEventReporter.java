/*
 * Builds analytics bundles for short-video events and sends each through Analytics.log under an
 * integer event id. Most methods copy identity fields from a NewsFeed (or an Item, for
 * reportEvent), add event-specific values and, when a StatsParams is given, its style and interval
 * as module name and id. Several methods share one event id and are told apart by their name_s
 * value. markStart and reportDetailPageEnd share static timestamps and must be called in that
 * order to measure a page stay.
 */
package clean;

import android.os.Bundle;
import android.os.SystemClock;

public class VideoEventReporter {

    /**
     * This and reportModuleListDefault log under the same id; the default variant substitutes
     * StatsParams.defaults() for the caller's parameters, while reportModuleListAlt uses a
     * different id with an identical bundle.
     */
    public static void reportModuleList(NewsFeed video, int pos, int channelId, StatsParams mParam) {
        sendEvent(84036981, video, pos, channelId, mParam);
    }


    public static void reportModuleListDefault( NewsFeed video, int pos, int channelId) {
        sendEvent(84036981, video, pos, channelId, StatsParams.defaults());
    }

    public static void reportModuleListAlt( NewsFeed video, int pos, int channelId, StatsParams statsParams) {
        sendEvent(84037237, video, pos, channelId, statsParams);
    }

    /**
     * Shared by the three module-list reporters. item must be non-null since its fields are read
     * unconditionally; a null statsParams only omits module_name_s and module_id_l.
     */
    private static void sendEvent(int eventId, NewsFeed item, int pos, int channelId,
                                  StatsParams statsParams) {
        Bundle bundle = new Bundle();

        // name_s is fixed here, so only the event id separates the module-list variants.
        bundle.putString("name_s", "video_module_list");
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_type_s", item.contentType);
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("content_partner_s", item.contentPartner());
        // Numeric values such as position, channel, category and flag are sent as strings.
        bundle.putString("position_s", String.valueOf(pos));
        bundle.putString("strategy_s", item.strategy);
        bundle.putString("content_channel_id_s", String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(item.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(item.subClassId));
        bundle.putString("flag_s", String.valueOf(item.flag));
        if (statsParams != null) {
            bundle.putString("module_name_s", statsParams.style);
            bundle.putInt("module_id_l", statsParams.interval);
        }

        Analytics.log(eventId, bundle);
    }

    public static void reportVideoPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "video_play_back");
        Analytics.log(67244405, bundle);
    }

    static void reportLike( boolean liked, NewsFeed item,  StatsParams statsParams) {
        Bundle bundle = new Bundle();
        // Liking and undoing a like share one event id and differ only in action_s; flag_s is a
        // fixed page name here rather than item.flag.
        bundle.putString("action_s", liked ? "like" : "undo_like");
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("content_type_s", item.contentType);
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("flag_s", "portrait_detail_page");
        bundle.putString("strategy_s", item.strategy);
        if (statsParams != null) {
            bundle.putInt("module_id_l", statsParams.interval);
            bundle.putString("module_name_s", statsParams.style);
        }
        Analytics.log(67287413, bundle);
    }

    /**
     * Shares its event id with the two online display reporters; name_s tells them apart, and
     * error is sent as result_code_s.
     */
    static void reportPlayFailure( NewsFeed item, int channelId, int error, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "portrait_video_play_fail");
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("strategy_s", item.strategy);
        // A negative channelId is sent as an empty string instead of its digits, e.g. -1 gives ""
        // while 7 gives "7".
        bundle.putString("content_channel_id_s", channelId < 0 ? "" : String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(item.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(item.subClassId));
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("content_parter_s", item.contentPartner());
        bundle.putString("parter_id_s", String.valueOf(item.flag));
        bundle.putString("content_type_s", item.contentType);
        bundle.putString("result_code_s", String.valueOf(error));
        bundle.putString("flag_s", item.pageFlag());
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.log(67287669, bundle);
    }

    /**
     * fromSource is passed through as given; play_type_s and result_code_s are fixed values, and
     * preLoadingDuration is the only long added.
     */
    static void reportOnlineDisplayTimes( NewsFeed item,
                                                 int channelId, String fromSource,
                                                 boolean completed, long preLoadingDuration, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_online_display_times");
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("strategy_s", item.strategy);
        bundle.putString("content_channel_id_s", channelId < 0 ? "" : String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(item.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(item.subClassId));
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("content_parter_s", item.contentPartner());
        bundle.putString("flag_s", String.valueOf(item.flag));
        bundle.putString("from_source_s", fromSource);
        bundle.putString("play_type_s", "auto_play");
        bundle.putString("result_code_s", "vertical");
        bundle.putLong("pre_loading_duration_l", preLoadingDuration);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }
        Analytics.log(67287669, bundle);
    }

    /**
     * Sends the item's own videoDuration alongside the caller-measured playTime and loadingTimes,
     * all as longs.
     */
    static void reportOnlineDisplayDuration( NewsFeed item,
                                                    int channelId, String fromSource, long playTime, long loadingTimes, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_online_display_duration");
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("strategy_s", item.strategy);
        bundle.putString("content_channel_id_s", channelId < 0 ? "" : String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(item.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(item.subClassId));
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("content_parter_s", item.contentPartner());
        bundle.putString("flag_s", String.valueOf(item.flag));
        bundle.putLong("video_duration_l", item.videoDuration);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("play_type_s", "auto_play");
        bundle.putLong("display_duration_l", playTime);
        bundle.putLong("loading_times_l", loadingTimes);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.log(67287669, bundle);
    }

    /**
     * Takes an Item rather than a NewsFeed and lets the caller choose name_s; it logs under the
     * same id as reportModuleListAlt and the page-stay report.
     */
    public static void reportEvent(String event, Item item, int channelId, long playDuration, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", event);
        bundle.putString("session_id_s", item.sessionId);
        bundle.putString("content_id_s", String.valueOf(item.contentId));
        bundle.putString("content_source_s", item.contentSource);
        bundle.putString("content_parter_s", item.contentPartner());
        bundle.putString("play_type_s", "auto_play");
        bundle.putString("content_channel_id_s", channelId < 0 ? "" : String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(item.categoryId));
        bundle.putLong("display_duration_l", playDuration);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.log(84037237, bundle);
    }

    /**
     * Static, so one start and end pair is shared by every caller, and each markStart overwrites
     * the previous start.
     */
    private static long startTime;
    private static long endTime;

    public static void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Records the end time and reports at once; reportDetailPageStay is private, so this is the
     * only way a stay event is sent.
     */
    public static void reportDetailPageEnd(StatsParams params) {
        endTime = SystemClock.elapsedRealtime();
        reportDetailPageStay(params);
    }

    private static void reportDetailPageStay( StatsParams params) {
        long stay = endTime - startTime;
        // Only positive stays are logged: markStart at 10000 ms and an end at 12500 ms give
        // duration_l 2500, while an end at or before the start sends nothing. Without any
        // markStart, startTime stays 0, so the stay equals the time since boot.
        if (stay > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "detail_page_short_video");
            bundle.putLong("duration_l", stay);
            if (params != null) {
                bundle.putInt("module_id_l", params.interval);
                bundle.putString("module_name_s", params.style);
            }
            Analytics.log(84037237, bundle);
        }
    }
}
