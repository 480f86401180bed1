package clean;

import android.content.Context;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests to the news server: list pages, articles and their related items, likes, shares and
 * dislikes. Answers are JSON ({"code":0,...}); callbacks run on the main thread.
 */
public class NewsApi {
    static final String HOST = "https://news.host.example";

    public static final int TYPE_NEWS = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PICTURE = 3;

    /**
     * onResult/onSuccess get the answer, onIntermediate/onCached an earlier cached one.
     */
    public abstract static class ApiCallback<T> {
        public void onResult(T response) {
            onSuccess(response);
        }

        public void onIntermediate(T response) {
            onCached(response);
        }

        public void onSuccess(T response) {
        }

        public void onCached(T response) {
        }

        public abstract void onError(Exception e);
    }

    public static class ListRequest {
        public int pageNum;
        public int channelId;
        public boolean maintain;
        public boolean newAll;
        public boolean useCache;
        public int requestId;
        /** Page size. */
        public long configValue = 20;

        public ListRequest(int pageNum, int channelId, boolean maintain, boolean newAll, boolean useCache, int requestId) {
            this.pageNum = pageNum;
            this.channelId = channelId;
            this.maintain = maintain;
            this.newAll = newAll;
            this.useCache = useCache;
            this.requestId = requestId;
        }
    }

    public static class RequestParams {
        public long contentId;
        public boolean useCache;
        public int pageSize;

        public RequestParams(long contentId, boolean useCache, int pageSize) {
            this.contentId = contentId;
            this.useCache = useCache;
            this.pageSize = pageSize;
        }
    }

    public static class RelatedRequest {
        public Item item;
        public int channelId;
        public int pageIndex;
        public boolean useCache;

        public RelatedRequest(Item item, int channelId, int pageIndex, boolean useCache) {
            this.item = item;
            this.channelId = channelId;
            this.pageIndex = pageIndex;
            this.useCache = useCache;
        }
    }

    public static class ActionRequest {
        public enum Action {
            LIKE, SHARE
        }

        public Item item;
        public Action action;
        public boolean value;
        public int requestId;

        public ActionRequest(Item item, Action action, boolean value, int requestId) {
            this.item = item;
            this.action = action;
            this.value = value;
            this.requestId = requestId;
        }
    }

    public static class DislikeRequest {
        public enum Reason {
            NOT_INTERESTED, DUPLICATE, LOW_QUALITY, SOURCE
        }

        public Item item;
        public Reason reason;
        public boolean useCache;
        public int requestId;

        public DislikeRequest(Item item, Reason reason, boolean useCache, int requestId) {
            this.item = item;
            this.reason = reason;
            this.useCache = useCache;
            this.requestId = requestId;
        }
    }

    public static boolean isWaterfallLayout(int cardType) {
        return cardType == 2;
    }

    public static boolean isVideoType(int type) {
        return type == TYPE_VIDEO;
    }

    public static boolean isPictureType(int type) {
        return type == TYPE_PICTURE || type == 88;
    }

    public static boolean isAlbumStyle(int type) {
        return type == TYPE_PICTURE;
    }

    public static void fetchList(Context context, final ListRequest request, ApiCallback<ListResponse> callback) {
        final String url = Uri.parse(HOST + "/v1/news/list").buildUpon()
                .appendQueryParameter("channel", String.valueOf(request.channelId))
                .appendQueryParameter("page", String.valueOf(request.pageNum))
                .appendQueryParameter("size", String.valueOf(request.configValue))
                .appendQueryParameter("new_all", request.newAll ? "1" : "0")
                .appendQueryParameter("maintain", request.maintain ? "1" : "0")
                .appendQueryParameter("request_id", String.valueOf(request.requestId))
                .build().toString();
        call(new Callable<ListResponse>() {
            @Override
            public ListResponse call() throws Exception {
                JSONObject json = get(url, null);
                ListResponse response = new ListResponse();
                response.headItems = parseItems(json.optJSONArray("head"));
                response.newItems = parseItems(json.optJSONArray("items"));
                return response;
            }
        }, callback);
    }

    public static void request(Context context, RequestParams params, ApiCallback<NewsResponse> callback) {
        final String url = HOST + "/v1/news/detail?content_id=" + params.contentId + "&size=" + params.pageSize;
        call(new Callable<NewsResponse>() {
            @Override
            public NewsResponse call() throws Exception {
                JSONObject json = get(url, null);
                NewsResponse response = new NewsResponse();
                Item item = parseItem(json.getJSONObject("item"));
                if (item instanceof NewsData) {
                    response.newsData = (NewsData) item;
                }
                return response;
            }
        }, callback);
    }

    public static void request(Context context, RelatedRequest request, ApiCallback<ListResponse> callback) {
        final String url = HOST + "/v1/news/related?content_id=" + request.item.contentId
                + "&channel=" + request.channelId + "&page=" + request.pageIndex;
        call(new Callable<ListResponse>() {
            @Override
            public ListResponse call() throws Exception {
                ListResponse response = new ListResponse();
                response.items = parseItems(get(url, null).optJSONArray("items"));
                return response;
            }
        }, callback);
    }

    public static void postAction(Context context, ActionRequest request, ApiCallback<ActionResponse> callback) {
        post(HOST + "/v1/news/action", "content_id=" + request.item.contentId + "&action="
                + request.action.name().toLowerCase() + "&value=" + (request.value ? 1 : 0)
                + "&request_id=" + request.requestId, callback);
    }

    public static void postDislike(Context context, DislikeRequest request, ApiCallback<ActionResponse> callback) {
        post(HOST + "/v1/news/dislike", "content_id=" + request.item.contentId + "&reason="
                + request.reason.name().toLowerCase() + "&request_id=" + request.requestId, callback);
    }

    private static void post(final String url, final String form, ApiCallback<ActionResponse> callback) {
        call(new Callable<ActionResponse>() {
            @Override
            public ActionResponse call() throws Exception {
                ActionResponse response = new ActionResponse();
                response.resultCode = get(url, form).optInt("code", -1);
                return response;
            }
        }, callback);
    }

    private static <T> void call(Callable<T> job, final ApiCallback<T> callback) {
        Task.callInBackground(job).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) {
                if (callback == null) {
                    return null;
                }
                if (task.isFaulted()) {
                    callback.onError(task.getError());
                } else {
                    callback.onResult(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** GET, or POST of a form when form is not null; a code other than 0 is an error. */
    static JSONObject get(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (json.optInt("code", -1) != 0) {
                throw new Exception("code " + json.optInt("code", -1));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    static ArrayList<Item> parseItems(JSONArray array) {
        ArrayList<Item> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    items.add(parseItem(json));
                }
            }
        }
        return items;
    }

    static Item parseItem(JSONObject json) {
        int type = json.optInt("type", TYPE_NEWS);
        Item item;
        if (type == TYPE_NEWS) {
            NewsData news = new NewsData();
            news.partnerId = json.optInt("partner_id");
            news.partnerName = json.optString("partner_name");
            news.content = json.optString("content");
            JSONArray images = json.optJSONArray("images");
            for (int i = 0; images != null && i < images.length(); i++) {
                news.images.add(images.optString(i));
            }
            item = news;
        } else {
            NewsFeed feed = new NewsFeed();
            feed.flag = json.optInt("flag");
            feed.likeCount = json.optInt("like_count");
            feed.likeState = json.optInt("like_state");
            feed.coverUrl = json.optString("cover_url");
            feed.videoUrl = json.optString("video_url");
            NewsFeed.NewsVideo video = new NewsFeed.NewsVideo();
            video.coverUrl = feed.coverUrl;
            video.url = feed.videoUrl;
            feed.videos.add(video);
            item = feed;
        }
        item.type = type;
        item.id = json.optLong("id");
        item.contentId = json.optLong("content_id", item.id);
        item.displayType = json.optInt("display_type", 11);
        item.contentType = json.optString("content_type", String.valueOf(type));
        item.sessionId = json.optString("session_id");
        item.source = json.optString("source");
        item.title = json.optString("title");
        item.strategy = json.optString("strategy");
        item.categoryId = json.optInt("category_id");
        item.subClassId = json.optInt("sub_class_id");
        item.extra = json.optString("extra");
        item.url = json.optString("url");
        return item;
    }
}
