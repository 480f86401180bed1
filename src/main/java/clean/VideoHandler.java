package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Video rows show a play mark; a tap on the cover plays the video.
 */
public class VideoHandler extends NewsItemHandler {

    public VideoHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null) {
            return;
        }
        final RowHolder row = (RowHolder) holder;
        boolean video = NewsApi.isVideoType(item.data.type);
        row.play.setVisibility(video ? View.VISIBLE : View.GONE);
        row.bigImage.setOnClickListener(!video ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row.getAdapterPosition() >= 0) {
                    adapter.getListener().onItemAction(row.getAdapterPosition());
                }
            }
        });
    }
}
