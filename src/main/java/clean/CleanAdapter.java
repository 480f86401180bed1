package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a list of CleanItems; the factory makes a holder for each item type, and each
 * holder is bound to its item. It starts with the items given and then follows the inserts,
 * removals and changes it is told of; a change goes by the item, as its index here may differ from
 * the caller's.
 */
public class CleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CleanItem> items;
    private final ViewHolderFactory factory;

    public CleanAdapter(Context context, List<CleanItem> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.factory = factory;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void insertItem(CleanItem item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(CleanItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void changeItem(CleanItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
