package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The top row has no divider above it.
 */
public class TopBarHandler extends NewsItemHandler {

    public TopBarHandler(Context context, AdapterHost adapter, NewsListCallback listener) {
        super(context, adapter, listener);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (holder instanceof RowHolder) {
            ((RowHolder) holder).divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
