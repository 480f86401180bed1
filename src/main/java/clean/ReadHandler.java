package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import org.belrera.news.NewsDetailActivity;

/**
 * A tap on an article row opens the article and greys its title as read.
 */
public class ReadHandler extends NewsItemHandler {
    private static final HashSet<Long> readIds = new HashSet<>();

    public ReadHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null) {
            return;
        }
        final RowHolder row = (RowHolder) holder;
        row.title.setTextColor(readIds.contains(item.data.id) ? 0xFF999999 : 0xFF222222);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = row.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                ListItem clicked = adapter.getItem(pos);
                adapter.getListener().onItemClick(pos);
                if (clicked instanceof NewsItem) {
                    readIds.add(clicked.data.id);
                    row.title.setTextColor(0xFF999999);
                    NewsDetailActivity.start(context, (NewsData) clicked.data, listener.getChannelId(), reportContext);
                } else {
                    adapter.getListener().onItemAction(pos);
                }
            }
        });
    }
}
