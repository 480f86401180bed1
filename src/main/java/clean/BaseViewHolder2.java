package clean;

import android.view.View;

/**
 * A row holder bound to a CleanItem.
 */
public class BaseViewHolder2 extends BaseViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
