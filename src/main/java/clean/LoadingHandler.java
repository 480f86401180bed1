package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The last row shows that more is loading below it.
 */
public class LoadingHandler extends NewsItemHandler {

    public LoadingHandler(Context context, AdapterHost adapter, NewsListCallback listener) {
        super(context, adapter, listener);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (holder instanceof RowHolder) {
            ((RowHolder) holder).footer.setVisibility(position == adapter.getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
