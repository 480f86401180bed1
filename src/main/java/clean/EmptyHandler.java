package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the ad slots (type 100): they take no room while no ad fills them.
 */
public class EmptyHandler extends NewsItemHandler {

    public EmptyHandler(Context context, AdapterHost adapter, NewsListCallback listener) {
        super(context, adapter, listener);
    }

    @Override
    public boolean createsType(int type) {
        return type == 100;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View empty = new View(parent.getContext());
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new RecyclerView.ViewHolder(empty) {
        };
    }
}
