package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The cards of a list of CleanItems; the factory makes a holder for each item type, and each
 * holder is bound to its item. The list is shared with the caller, which changes it and then
 * tells the adapter.
 */
public class CleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CleanItem> items;
    private final ViewHolderFactory factory;

    public CleanAdapter(Context context, List<CleanItem> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = items;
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

    /**
     * Shows item at position; it is added to the list unless already there.
     */
    public void insertItem(CleanItem item, int position) {
        if (position >= items.size() || items.get(position) != item) {
            items.add(position, item);
        }
        notifyItemInserted(position);
    }

    /**
     * Removes item from the list if still there, and refreshes the cards.
     */
    public void removeItem(CleanItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        } else {
            notifyDataSetChanged();
        }
    }
}
