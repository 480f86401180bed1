package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.belrera.portraitv.VideoPortraitPlayActivity;

/**
 * Loads the portrait video feed page by page from the news server's video channel (2122); the
 * first load gives the videos the feed was opened with, when there are any, and goes on with the
 * page after theirs.
 */
public class PortraitVideoLoader {
    private static final int VIDEO_CHANNEL = 2122;
    private final Context context;
    private final int pageType;
    private int page;

    public interface NewsLoadListener {
        void onLoaded(List<ListItem> items, int adSetId);

        void onFailed();
    }

    public PortraitVideoLoader(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    public void load(final NewsLoadListener listener) {
        if (!VideoPortraitPlayActivity.startItems.isEmpty()) {
            List<ListItem> items = VideoPortraitPlayActivity.startItems;
            VideoPortraitPlayActivity.startItems = new ArrayList<>();
            page = VideoPortraitPlayActivity.startPage;
            listener.onLoaded(items, pageType);
        }
        NewsApi.fetchList(context, new NewsApi.ListRequest(page, VIDEO_CHANNEL, false, false, false, 0),
                new NewsApi.ApiCallback<ListResponse>() {
                    @Override
                    public void onResult(ListResponse response) {
                        page++;
                        ArrayList<ListItem> items = new ArrayList<>();
                        for (Item item : response.newItems) {
                            if (item instanceof NewsFeed) {
                                items.add(new PicItem((NewsFeed) item));
                            }
                        }
                        listener.onLoaded(items, pageType);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onFailed();
                    }
                });
    }
}
