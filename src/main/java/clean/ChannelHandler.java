package clean;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row's source line: the item's source, or its partner for articles without one.
 */
public class ChannelHandler extends NewsItemHandler {

    public ChannelHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null) {
            return;
        }
        String source = item.data.source;
        if (TextUtils.isEmpty(source) && item.data instanceof NewsData) {
            source = ((NewsData) item.data).partnerName;
        }
        ((RowHolder) holder).source.setText(source);
    }
}
