/*
 * Fetches an article's detail and pages of related items, then hands each result back to a
 * NewsDetailActivity that is held only weakly. loadDetail and loadRelated each send one NewsApi
 * request. In the callbacks they read the activity again and skip delivery if it is gone. A failed
 * request is delivered as null. loadRelated moves a page counter forward on every call, so
 * successive calls ask for successive pages.
 */
package clean;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.belrera.news.NewsDetailActivity;

public class NewsDetailLoader {
    /**
     * Held weakly so a pending request does not keep a closed activity alive; read it only through
     * getActivity.
     */
    private WeakReference<NewsDetailActivity> activityRef;
    private long contentId;
    private int pageIndex, channelId, pageSize;

    public NewsDetailLoader(NewsDetailActivity activity, int channelId, long contentId, int pageSize) {
        activityRef = new WeakReference<>(activity);
        this.channelId = channelId;
        this.contentId = contentId;
        this.pageSize = pageSize;
    }

    public boolean isContentChanged(NewsData newsData) {
        String oldTitle = newsData.savedTitle;
        String newTitle = newsData.title;
        // Trace: a saved title of "" with a new title of "A" gives false. Saved "A" with new "",
        // both empty, or "A" against "B" give true. Equal non-empty titles give false.
        if (TextUtils.isEmpty(oldTitle) && !TextUtils.isEmpty(newTitle)) {
            return false;
        }
        return TextUtils.isEmpty(oldTitle) || TextUtils.isEmpty(newTitle) || !newTitle.equals(oldTitle);
    }

    public void loadDetail() {
        if (getActivity() == null) return;

        NewsApi.request(
                getActivity(),
                new NewsApi.RequestParams(contentId, false, pageSize),
                new NewsApi.ApiCallback<NewsResponse>() {
                    @Override
                    public void onSuccess(NewsResponse response) {
                        NewsDetailActivity activity = getActivity();
                        if (activity != null) activity.onDetailLoaded(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        NewsDetailActivity activity = getActivity();
                        if (activity != null) activity.onDetailLoaded(null);
                    }

                    // Cached responses are ignored, so only a network result reaches the activity.
                    @Override
                    public void onCached(NewsResponse response) {
                    }
                }
        );
    }

    public void loadRelated(Item item) {
        if (getActivity() == null) return;
        if (item == null) return;

        // Post-increment: the first call asks for page 0, the next for page 1, and so on, even
        // when a request fails.
        NewsApi.RelatedRequest request = new NewsApi.RelatedRequest(item, channelId, pageIndex++, false);
        NewsApi.request(getActivity(), request, new NewsApi.ApiCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse response) {
                ArrayList<ListItem> items = new ArrayList<>();
                // Entries that are neither NewsData nor NewsFeed are dropped. If the conversion
                // throws, for example because response.items is null, the items collected so far
                // are still delivered.
                try {
                    for (Item item : response.items) {
                        if (item instanceof NewsData) {
                            items.add(new NewsItem((NewsData) item));
                        } else if (item instanceof NewsFeed) {
                            items.add(new PicItem((NewsFeed) item));
                        }
                    }
                } catch (Exception e) {
                }
                NewsDetailActivity activity = getActivity();
                if (activity != null) activity.onRelatedLoaded(items);
            }

            @Override
            public void onError(Exception e) {
                NewsDetailActivity activity = getActivity();
                // Passing null, unlike an empty list, tells the activity that the request failed.
                if (activity != null) activity.onRelatedLoaded(null);
            }

            @Override
            public void onCached(ListResponse response) {
            }
        });
    }

    NewsDetailActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
