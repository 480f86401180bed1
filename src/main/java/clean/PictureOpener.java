package clean;

import org.belrera.news.NewsDetailActivity;

/**
 * Opens a picture item of the news list on the article page.
 */
public class PictureOpener {

    public static void open(NewsFeed feed, StatsParams params) {
        NewsDetailActivity.start(AppContextHolder.getContext(), feed, 0, params);
        PicStatistics.reportAlbumDetailClick(feed, "home_page", params);
    }
}
