package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.belrera.view.NewsFeedBackDislikeView;

/**
 * The row's close mark asks why the item is unwanted and drops it.
 */
public class DislikeHandler extends NewsItemHandler {

    public DislikeHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || !(listener instanceof NewsFeedBackDislikeView.DislikeListener)) {
            return;
        }
        final RowHolder row = (RowHolder) holder;
        row.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = row.getAdapterPosition();
                if (pos >= 0) {
                    NewsFeedBackDislikeView.show(v, pos, (NewsFeedBackDislikeView.DislikeListener) listener);
                }
            }
        });
    }
}
