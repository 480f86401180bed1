/*
 * Shows a news video card on the home list. bind takes the first video's cover and the feed's
 * title from the item's payload, while the constructor wires three buttons. The cover opens the
 * item through its listener, "more" starts HotNewsActivity marked as coming from the card, and
 * refresh posts a true BooleanHolder on the shared event bus. Each action, and the card's
 * creation, reports an analytics event.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MsnVideoCardView;
import com.miletix.filesgo.ui.news.HotNewsActivity;

import java.util.List;

public class NewsCardHolder extends MainBaseViewHolder implements View.OnClickListener {

    private MsnVideoCardView cardView;
    private ExeHolderItem newsItem;

    public NewsCardHolder(Context c, View itemView) {
        super(c, itemView);
        cardView = itemView.findViewById(R.id.msn_video_card_view);
        cardView.setCoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItem != null) {
                    if (newsItem.listener != null) {
                        newsItem.listener.onItemClick(newsItem);
                        // Reported only when a listener handled the click.
                        ScreenAnalytics.report("home_page", "news_card", "card");
                    }
                }
            }
        });
        cardView.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's context must be an Activity; any other context type makes
                // this cast throw.
                Activity activity = (Activity) view.getContext();
                Intent intent = new Intent(activity, HotNewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "card");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                ScreenAnalytics.report("home_page", "news_card", "more");
            }
        });
        cardView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenAnalytics.report("home_page", "news_card", "refresh");
                EventBusHolder.getInstance().post(new BooleanHolder(true));
            }
        });
        ScreenAnalytics.reportShow("news_card", null, "home_page");
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // Cast without a type check, so only ExeHolderItem instances may be bound here. A missing
        // payload returns early and leaves the previous cover and title on screen.
        newsItem = (ExeHolderItem) item;
        PicItem picItem = newsItem.getPayload();
        if (picItem == null) {
            return;
        }
        NewsFeed newsFeed = (NewsFeed) picItem.item;
        List<NewsFeed.NewsVideo> videos = newsFeed.videos;
        // An empty video list leaves the old cover in place, and only the title is updated.
        if (videos.size() > 0) {
            String url = videos.get(0).coverUrl;
            cardView.setCoverViewUrl(url);
        }
        cardView.setVideoTitle(((NewsFeed) picItem.item).title);
    }

    @Override
    public void onClick(View v) {

    }
}
