package clean;

import android.view.View;

/**
 * A row of the tools grid. Its badges come and go as the row is rebound to other tiles, so each
 * lookup asks the row afresh instead of keeping the view it found.
 */
public class ListViewHolder extends BaseViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
