package clean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the cleaner lists. The list calls bind; holders override bind or bindData.
 */
public class BaseItemViewHolder extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void bind(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
        bindData(adapter, data, position, posInGroup);
    }

    public void bindData(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
    }
}
