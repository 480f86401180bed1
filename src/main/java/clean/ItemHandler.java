package clean;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One part of an ItemAdapter's rows: a handler may draw rows of some types, and sees every bound
 * row to add its own part (clicks, likes, reports).
 */
public abstract class ItemHandler {

    public boolean createsType(int type) {
        return false;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return null;
    }

    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
    }
}
