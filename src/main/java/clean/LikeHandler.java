package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The like (with its count on videos and pictures) and share buttons of a row.
 */
public class LikeHandler extends NewsItemHandler {

    public LikeHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null) {
            return;
        }
        final RowHolder row = (RowHolder) holder;
        if (item instanceof PicItem) {
            PicItem picItem = (PicItem) item;
            row.like.setText(String.valueOf(((NewsFeed) picItem.data).likeCount));
            row.like.setSelected(picItem.liked);
        } else {
            row.like.setText("");
            row.like.setSelected(false);
        }
        row.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getListener().onLikeClick(item);
                if (item instanceof PicItem) {
                    PicItem picItem = (PicItem) item;
                    picItem.liked = !picItem.liked;
                    ((NewsFeed) picItem.data).likeCount += picItem.liked ? 1 : -1;
                    row.like.setSelected(picItem.liked);
                    row.like.setText(String.valueOf(((NewsFeed) picItem.data).likeCount));
                }
                NewsStatistics.reportLike(item, listener.getListName(), reportContext);
            }
        });
        row.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getListener().onShareClick(item);
            }
        });
    }
}
