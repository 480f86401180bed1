package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a picture row's image opens the pictures.
 */
public class PictureHandler extends NewsItemHandler {

    public PictureHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null || !NewsApi.isPictureType(item.data.type)) {
            return;
        }
        final RowHolder row = (RowHolder) holder;
        row.bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row.getAdapterPosition() >= 0) {
                    adapter.getListener().onItemAction(row.getAdapterPosition());
                }
            }
        });
    }
}
