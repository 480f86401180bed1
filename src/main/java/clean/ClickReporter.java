package clean;

import android.content.Context;

/**
 * Reports taps on news rows.
 */
public class ClickReporter {

    public static void reportClick(Context context, ListItem item, int channelId, int pos, String from, StatsParams params) {
        if (item.data instanceof NewsData) {
            NewsStatistics.reportNewsCenterClick((NewsData) item.data, pos, channelId, from, params);
        } else if (item.data instanceof NewsFeed) {
            PicStatistics.reportAlbumDetailClick((NewsFeed) item.data, from, params);
        }
    }

    public static void reportNewsClick(Item item, int pos, int channelId, String from) {
        ScreenAnalytics.logClick("news_item", from, item.contentId, pos, channelId);
    }
}
