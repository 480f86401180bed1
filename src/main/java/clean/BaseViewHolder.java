package clean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder of a card list, bound to a CardItem or a CleanItem.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(CardItem item) {
    }

    public void bind(CleanItem item) {
    }
}
