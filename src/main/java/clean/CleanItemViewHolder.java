package clean;

import android.view.View;

/**
 * A row holder bound to a CleanItem.
 */
public class CleanItemViewHolder extends BaseViewHolder {

    public CleanItemViewHolder(View itemView) {
        super(itemView);
    }
}
