package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by registered handlers: the first handler that
 * draws a row's type makes its view, and every handler binds its part of each row.
 */
public class ItemAdapter<T extends ListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterHost {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemHandler> handlers = new ArrayList<>();
    private ItemHandlerFactory factory;
    private ItemActionListener listener;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemActionListener getListener() {
        return listener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setHandlerFactory(ItemHandlerFactory factory) {
        this.factory = factory;
    }

    public void registerHandler(Class<? extends ItemHandler> type) {
        ItemHandler handler = factory.createHandler(type);
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int indexOf(ListItem item) {
        return items.indexOf(item);
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Puts a loaded page after the rows shown; a list that starts over is emptied first (clear). */
    public void setItems(List<T> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void insertItems(int position, List<T> list) {
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void removeItem(ListItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            removeAt(position);
        }
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ItemHandler handler : handlers) {
            if (handler.createsType(viewType)) {
                return handler.onCreateViewHolder(parent, viewType);
            }
        }
        throw new IllegalStateException("no handler draws type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        for (ItemHandler handler : handlers) {
            handler.onBind(holder, item, position);
        }
    }
}
