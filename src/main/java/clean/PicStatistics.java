/*
 * Builds album and picture analytics events as Bundles and passes each one to Analytics.report
 * under a numeric event id. Each method reads its content fields from a NewsFeed or a ListItem.
 * Several of them also add a source name that extractSourceName pulls out of the item's JSON
 * extra. When a StatsParams is given, module_name_s and module_id_l are added from its style and
 * interval. reportAlbumShow supplies StatsParams.defaults() and delegates.
 */
package clean;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PicStatistics {

    private static String LOG_TAG = "Thanos.PicItemStatistics";

    /**
     * A null feed sends nothing. contentType is already a String on NewsFeed and is put in as it
     * is.
     */
    public static void reportDislike(NewsFeed newsFeed, StatsParams params) {
        if (null == newsFeed) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_dislike");
        bundle.putString("content_type_s", newsFeed.contentType);
        bundle.putString("content_id_s", "" + newsFeed.contentId);
        bundle.putString("session_id_s", newsFeed.sessionId);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }
        Analytics.report(84036981, bundle);
    }

    /**
     * Shorthand for the show event, using StatsParams.defaults() as the module parameters.
     */
    public static void reportAlbumShow(NewsFeed newsFeed, int position, int channelId) {
        reportAlbumShowDetail(newsFeed, position, channelId, StatsParams.defaults());
    }

    public static void reportAlbumShowDetail(NewsFeed newsFeed, int position, int channelId, StatsParams params) {
        // A null feed sends nothing. Position and channel are sent as text; for example, position
        // 3 becomes "3".
        if (null == newsFeed) {
            return;
        }
        // content_source_s carries the feed's own source field, while content_partner_s carries
        // the name parsed from extra.
        String source = extractSourceName(newsFeed.extra, newsFeed.type);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_center_album");
        bundle.putString("content_id_s", "" + newsFeed.contentId);
        bundle.putString("session_id_s", newsFeed.sessionId);
        bundle.putString("content_type_s", newsFeed.contentType);
        bundle.putString("content_source_s", newsFeed.source);
        bundle.putString("content_partner_s", source);
        bundle.putString("position_s", "" + position);
        bundle.putString("strategy_s", newsFeed.strategy);
        bundle.putString("content_channel_id_s", "" + channelId);
        bundle.putString("category_id_s", "" + newsFeed.categoryId);
        bundle.putString("sub_class_id_s", "" + newsFeed.subClassId);
        bundle.putString("flag_s", "" + newsFeed.flag);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        // from_source_s depends on the global NewsCenterTimer.enabled flag at the time of the
        // call, not on an argument from the caller.
        bundle.putString("from_source_s", NewsCenterTimer.enabled ? "news_center" : "home_page");
        Analytics.report(84036981, bundle);
    }

    /**
     * Sends the same fields as reportAlbumShowDetail apart from content_id_s, and to a different
     * report id. A null feed sends nothing.
     */
    public static void reportAlbumExposure(NewsFeed newsFeed, int position, int channelId,
                                           StatsParams params) {
        Bundle bundle = new Bundle();
        if (newsFeed != null) {
            String source = extractSourceName(newsFeed.extra, newsFeed.type);
            bundle.putString("name_s", "news_center_album");
            bundle.putString("session_id_s", newsFeed.sessionId);
            bundle.putString("content_type_s", newsFeed.contentType);
            bundle.putString("content_source_s", newsFeed.source);
            bundle.putString("content_partner_s", source);
            bundle.putString("position_s", "" + position);
            bundle.putString("strategy_s", newsFeed.strategy);
            bundle.putString("content_channel_id_s", "" + channelId);
            bundle.putString("category_id_s", "" + newsFeed.categoryId);
            bundle.putString("sub_class_id_s", "" + newsFeed.subClassId);
            bundle.putString("flag_s", String.valueOf(newsFeed.flag));
            if (params != null) {
                bundle.putInt("module_id_l", params.interval);
                bundle.putString("module_name_s", params.style);
            }
            bundle.putString("from_source_s", NewsCenterTimer.enabled ? "news_center" : "home_page");
            Analytics.report(84037237, bundle);
        }
    }

    /**
     * 赞上报
     */
    public static void reportLike(ListItem<? extends Item> albumItem, String from, StatsParams params) {
        if (albumItem == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The item's int type is both the content_type_s value and the input that decides whether
        // a "v" source is renamed.
        String sourceName = extractSourceName(albumItem.item.extra, albumItem.item.type);
        bundle.putString("session_id_s", albumItem.item.sessionId);
        bundle.putString("content_id_s", "" + albumItem.item.contentId);
        bundle.putString("content_source_s", sourceName);
        bundle.putString("content_type_s", "" + albumItem.item.type);

        // Only a PicItem holds a like flag; any other ListItem is reported as undo_like.
        boolean liked = albumItem instanceof PicItem && ((PicItem) albumItem).liked;
        bundle.putString("action_s", liked ? "like" : "undo_like");
        bundle.putString("flag_s", from);
        bundle.putString("flag_s", from);
        bundle.putString("flag_s", from);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(67287413, bundle);
    }

    public static void reportAlbumDetail(NewsFeed newsFeed, long duration, int channelId,
                                         String fromSource, StatsParams params) {
        if (newsFeed != null) {
            String source = extractSourceName(newsFeed.extra, newsFeed.type);
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "detail_page_album");
            // Unset values are left out instead of sent. A contentId of 0; an empty type, source,
            // partner or fromSource; a channelId of -1; and a category or subclass of 0 each drop
            // their key.
            if (newsFeed.contentId != 0L) {
                bundle.putString("content_id_s", "" + newsFeed.contentId);
            }

            bundle.putString("session_id_s", newsFeed.sessionId);

            if (!TextUtils.isEmpty(newsFeed.contentType)) {
                bundle.putString("content_type_s", newsFeed.contentType);
            }

            if (!TextUtils.isEmpty(newsFeed.source)) {
                bundle.putString("content_source_s", newsFeed.source);
            }

            if (!TextUtils.isEmpty(source)) {
                bundle.putString("content_partner_s", source);
            }

            if (!TextUtils.isEmpty(fromSource)) {
                bundle.putString("from_source_s", fromSource);
            }

            // -1 marks no channel. For example, channelId 5 sends "5", while channelId -1 sends no
            // key.
            if (channelId != -1) {
                bundle.putString("content_channel_id_s", "" + channelId);
            }

            if (newsFeed.categoryId != 0) {
                bundle.putString("category_id_s", "" + newsFeed.categoryId);
            }

            if (newsFeed.subClassId != 0) {
                bundle.putString("sub_class_id_s", "" + newsFeed.subClassId);
            }

            // flag_s and duration_l are sent whatever their values, once the feed is non-null.
            bundle.putString("flag_s", String.valueOf(newsFeed.flag));
            bundle.putLong("duration_l", duration);
            if (params != null) {
                bundle.putString("module_name_s", params.style);
                bundle.putInt("module_id_l", params.interval);
            }
            Analytics.report(84037237, bundle);
        }
    }

    /**
     * A null feed sends nothing. Unlike reportAlbumDetail, zero or empty fields are still sent;
     * for example, categoryId 0 goes out as "0" under category_s.
     */
    public static void reportAlbumDetailClick(NewsFeed newsFeed, String from, StatsParams params) {
        if (newsFeed == null) return;
        Bundle bundle = new Bundle();
        String source = extractSourceName(newsFeed.extra, newsFeed.type);
        bundle.putString("session_id_s", newsFeed.sessionId);
        bundle.putString("content_id_s", "" + newsFeed.contentId);
        bundle.putString("strategy_s", newsFeed.strategy);
        bundle.putString("content_type_s", newsFeed.contentType);
        bundle.putString("content_source_s", newsFeed.source);
        bundle.putString("content_parter_s", source);
        bundle.putString("flag_s", String.valueOf(newsFeed.flag));
        bundle.putString("category_s", "" + newsFeed.categoryId);
        bundle.putString("sub_class_id_s", "" + newsFeed.subClassId);
        bundle.putString("from_source_s", from);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(67287925, bundle);
    }

    /**
     * 将extra里面的 m 取出来，新闻来源
     */
    private static String extractSourceName(String extra, int type) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(extra);
            // getString throws JSONException for a missing "m", and the catch turns that into "".
            // For example, {"m":"v"} with an album-style type gives "photos" and with any other
            // type gives "v", while {"m":"x"} gives "x".
            String source = json.getString("m");
            // rename 'v' to 'photos'
            if (TextUtils.equals("v", source) && NewsApi.isAlbumStyle(type)) {
                return "photos";
            }
            return source;
        } catch (JSONException e) {
            return "";
        }
    }
}
