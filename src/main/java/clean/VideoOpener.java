package clean;

import android.os.Bundle;

import java.util.ArrayList;

import org.belrera.portraitv.VideoPortraitPlayActivity;

/**
 * Opens a video of the news list in the portrait player.
 */
public class VideoOpener {

    public static void open(NewsFeed feed, StatsParams params) {
        ArrayList<ListItem> videos = new ArrayList<>();
        videos.add(new PicItem(feed));
        VideoPortraitPlayActivity.start(AppContextHolder.getContext(), videos);
        PicStatistics.reportAlbumDetailClick(feed, "home_video_list", params);
    }

    public static void reportShare(NewsFeed feed, String from, StatsParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "share");
        bundle.putString("content_id_s", String.valueOf(feed.contentId));
        bundle.putString("from_source_s", from);
        if (params != null) {
            bundle.putString("module_name_s", params.style);
            bundle.putInt("module_id_l", params.interval);
        }
        Analytics.report(84036981, bundle);
    }
}
