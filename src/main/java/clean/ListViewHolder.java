package clean;

import android.view.View;
import android.widget.TextView;

/**
 * A row of a BaseQuickAdapter list, with lookups of its child views by id.
 */
public class ListViewHolder extends BaseViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id, or null when the row holds none (rows add and remove badges).
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public ListViewHolder setText(int viewId, int stringRes) {
        TextView view = getView(viewId);
        view.setText(stringRes);
        return this;
    }
}
