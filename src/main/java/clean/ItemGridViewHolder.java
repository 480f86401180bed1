package clean;

import android.content.Context;
import android.view.View;

/**
 * A file cell of the download and large-file grids: the list row's views in a cell layout.
 */
public class ItemGridViewHolder extends ItemViewHolder {
    public ItemGridViewHolder(Context context, View itemView, ItemPreviewListener listener) {
        super(context, itemView, listener);
    }
}
