package clean;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

/**
 * Reports each item once when its row is first shown in a visible list.
 */
public class ExposureHandler extends NewsItemHandler {
    private final HashSet<Long> shown = new HashSet<>();

    public ExposureHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (item.data == null || !listener.isShown() || !shown.add(item.data.id)) {
            return;
        }
        String from = NewsEntry.fromNewsCenter ? "news_center" : "home_page";
        if (item.data instanceof NewsData) {
            NewsStatistics.reportNewsCenterShow((NewsData) item.data, position, listener.getChannelId(), from, reportContext);
        } else if (item.data instanceof NewsFeed) {
            PicStatistics.reportAlbumExposure((NewsFeed) item.data, position, listener.getChannelId(), reportContext);
        }
    }
}
