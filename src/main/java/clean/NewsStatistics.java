/*
 * Builds analytics events as Bundles and hands each one to Analytics.report under a numeric event
 * id. Each report method fills a name_s event name and content fields read from a NewsData or a
 * String id. When a StatsParams is given, it also adds module_name_s from the style and
 * module_id_l from the interval. Some overloads supply StatsParams.defaults(), or a null url and
 * zero depth, and delegate to a fuller method. reportLike gets the content source from the item's
 * JSON extra through extractSourceName.
 */
package clean;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsStatistics {
    /**
     * Only the source of the refresh is reported; with null params the module keys are missing
     * from the event.
     */
    public static void reportRefresh(String fromSource, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_refresh");
        bundle.putString("from_source_s", fromSource);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }
        Analytics.report(84036981, bundle);
    }

    /**
     * newsData must be non-null, since every field is read from it without a check. Numeric fields
     * go through String.valueOf, so a contentId of 42 is sent as "42".
     */
    public static void reportNewsCenterShow(NewsData newsData, int index, int channelId, String fromSource,
                                            StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_center_news");
        bundle.putString("session_id_s", newsData.sessionId);
        bundle.putString("content_id_s", String.valueOf(newsData.contentId));
        bundle.putString("content_type_s", String.valueOf(newsData.contentType));
        bundle.putString("content_source_s", newsData.source);
        bundle.putString("content_partner_s", newsData.partnerName);
        bundle.putString("parter_id_s", String.valueOf(newsData.partnerId));
        bundle.putString("category_id_s", String.valueOf(newsData.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(newsData.subClassId));
        bundle.putString("strategy_s", newsData.strategy);
        bundle.putString("content_channel_id_s", String.valueOf(channelId));
        bundle.putString("position_s", String.valueOf(index));
        bundle.putString("from_source_s", fromSource);
        // The module keys are left out when params is null. A null style inside params is stored
        // as a null string value.
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    public static void reportNewsCenterShow(NewsData newsData, int index, int channelId, String fromSource) {
        // Callers without their own StatsParams get StatsParams.defaults() for the module keys.
        reportNewsCenterShow(newsData, index, channelId, fromSource, StatsParams.defaults());
    }

    /**
     * Sends the same content fields under the same name_s as the show event, but without
     * parter_id_s and to the report id used by refresh and dislike. So the report id, not the
     * name, is what tells a click apart from a show.
     */
    public static void reportNewsCenterClick(NewsData newsData, int index, int channelId, String fromSource,
                                             StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_center_news");
        bundle.putString("session_id_s", newsData.sessionId);
        bundle.putString("content_id_s", String.valueOf(newsData.contentId));
        bundle.putString("content_type_s", String.valueOf(newsData.contentType));
        bundle.putString("content_source_s", newsData.source);
        bundle.putString("content_partner_s", newsData.partnerName);
        bundle.putString("content_channel_id_s", String.valueOf(channelId));
        bundle.putString("category_id_s", String.valueOf(newsData.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(newsData.subClassId));
        bundle.putString("strategy_s", newsData.strategy);
        bundle.putString("from_source_s", fromSource);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        // position_s is the index as text; for example, index 0 is sent as "0".
        bundle.putString("position_s", String.valueOf(index));
        Analytics.report(84036981, bundle);
    }

    /**
     * Only the content id and type are sent. Concatenating them with "" turns them into text the
     * same way String.valueOf would.
     */
    public static void reportNewsDislike(NewsData newsData, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "news_dislike");
        bundle.putString("content_id_s", "" + newsData.contentId);
        bundle.putString("content_type_s", "" + newsData.contentType);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84036981, bundle);
    }

    /**
     * Passes a null url, so url_s and depth_l are left out of the detail event.
     */
    public static void reportDetailPageNews(NewsData newsData, int channelId, String fromSource,
                                            long duration, StatsParams params) {
        reportDetailPageNewsFull(newsData, channelId, fromSource, duration, null, 0, params);
    }

    /**
     * The fullest detail-page event. It adds duration_l as a long, and the url and depth of the
     * page reached only when the url is non-empty. newsData must be non-null.
     */
    public static void reportDetailPageNewsFull(NewsData newsData, int channelId, String fromSource,
                                                long duration, String url, int depth,
                                                StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_news");
        bundle.putString("session_id_s", newsData.sessionId);
        bundle.putString("content_id_s", String.valueOf(newsData.contentId));
        bundle.putString("content_type_s", String.valueOf(newsData.contentType));
        bundle.putString("content_source_s", newsData.source);
        bundle.putString("content_partner_s", newsData.partnerName);
        bundle.putString("parter_id_s", String.valueOf(newsData.partnerId));
        bundle.putString("category_id_s", String.valueOf(newsData.categoryId));
        bundle.putString("sub_class_id_s", String.valueOf(newsData.subClassId));
        bundle.putString("strategy_s", newsData.strategy);
        bundle.putString("content_channel_id_s", String.valueOf(channelId));
        bundle.putString("from_source_s", fromSource);
        bundle.putLong("duration_l", duration);
        // The url and depth go together. An empty or null url drops both keys, so depth 3 with url
        // "" sends neither.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url_s", url);
            bundle.putInt("depth_l", depth);
        }
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    /**
     * duration is an int here and is written as an int under duration_l, while the detail event
     * writes a long under the same key.
     */
    public static void reportDetailPageLoading(NewsData newsData, String fromSource, int duration,
                                               StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_loading");
        bundle.putString("session_id_s", newsData.sessionId);
        bundle.putString("content_id_s", String.valueOf(newsData.contentId));
        bundle.putString("content_type_s", String.valueOf(newsData.contentType));
        bundle.putString("content_source_s", newsData.source);
        bundle.putString("content_partner_s", newsData.partnerName);
        bundle.putString("parter_id_s", String.valueOf(newsData.partnerId));
        bundle.putString("from_source_s", fromSource);
        bundle.putInt("duration_l", duration);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }
        Analytics.report(84037237, bundle);
    }

    /**
     * Carries only the name, the content id string as given, and the optional module keys.
     * reportViewSource, reportDetailPageNewsFinish and the refer and close events have the same
     * shape.
     */
    public static void reportDetailPageNewsMore(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_news_more");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    public static void reportViewSource(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "view_source");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }
        Analytics.report(84036981, bundle);
    }

    /**
     * from_source_s is fixed to detail_page_top, so callers cannot set where the share began.
     */
    public static void reportShare(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "share");
        bundle.putString("content_id_s", contentId);
        bundle.putString("from_source_s", "detail_page_top");
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84036981, bundle);
    }

    /**
     * This event sets no name_s key, and its from_source_s is fixed to detail_page.
     */
    public static void reportDetailPageEntry(NewsData newsData, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("session_id_s", newsData.sessionId);
        bundle.putString("content_id_s", String.valueOf(newsData.contentId));
        bundle.putString("content_type_s", String.valueOf(newsData.contentType));
        bundle.putString("content_source_s", newsData.source);
        bundle.putString("content_parter_s", newsData.partnerName);
        bundle.putString("parter_id_s", String.valueOf(newsData.partnerId));
        bundle.putString("strategy_s", newsData.strategy);
        bundle.putString("from_source_s", "detail_page");
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(67287925, bundle);
    }

    public static void reportDetailPageNewsFinish(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_news_finish");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    public static void reportDetailPageReferShow(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_news_refer_show");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    public static void reportDetailPageReferFinish(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_news_refer_finish");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84037237, bundle);
    }

    public static void reportDetailPageClose(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_close");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }

        Analytics.report(84037237, bundle);
    }

    /**
     * Builds the same bundle as reportDetailPageClose; the only difference is the report id it is
     * sent to.
     */
    public static void reportDetailPageCloseAlt(String contentId, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "detail_page_close");
        bundle.putString("content_id_s", contentId);
        if (params != null) {
            bundle.putInt("module_id_l", params.interval);
            bundle.putString("module_name_s", params.style);
        }

        Analytics.report(84036981, bundle);
    }

    /**
     * A null item sends nothing. item.item must be non-null, because its fields are read directly.
     */
    public static void reportLike(ListItem<? extends Item> item, String from, StatsParams params) {
        if (item == null) return;

        Bundle bundle = new Bundle();
        // content_source_s comes from the extra JSON rather than a source field, so an item whose
        // extra has no "m" reports an empty source.
        String source = extractSourceName(item.item.extra, item.item.type);

        bundle.putString("session_id_s", item.item.sessionId);
        // The content id and type are concatenated into strings. The type here is the Item's int
        // type, not a contentType field.
        bundle.putString("content_id_s", "" + item.item.contentId);
        bundle.putString("content_source_s", source);
        bundle.putString("content_type_s", "" + item.item.type);
        // Only a PicItem carries like state; any other item, such as a NewsItem, is reported as
        // undo_like.
        boolean liked = item instanceof PicItem && ((PicItem) item).liked;
        bundle.putString("action_s", liked ? "like" : "undo_like");
        bundle.putString("flag_s", from);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(67287413, bundle);
    }

    /**
     * Reads key "m" from the JSON in extra. For example, extra {"m":"v"} with type 1 gives "news",
     * and with type 2 gives "v". An empty extra, invalid JSON or a missing "m" each give "".
     */
    private static String extractSourceName(String extra, int type) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(extra);
            // getString throws JSONException when "m" is missing, and the catch below turns that
            // into "".
            String source = json.getString("m");
            if (TextUtils.equals("v", source) && type == 1) {
                return "news";
            }
            return source;
        } catch (JSONException e) {
            return "";
        }
    }
}
