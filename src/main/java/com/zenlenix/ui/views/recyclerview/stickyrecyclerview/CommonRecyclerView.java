package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import clean.ListItem;

/**
 * A vertical list whose rows the callback makes: it fills the items, and makes a holder for each
 * item type; each holder is bound to its item.
 */
public class CommonRecyclerView extends RecyclerView {
    private Callback callback;
    private final List<ListItem> items = new ArrayList<>();
    private final ItemsAdapter adapter = new ItemsAdapter();

    public CommonRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadData() {
        items.clear();
        if (callback != null) {
            callback.onViewDidCreate(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        loadData();
    }

    public interface Callback {
        RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType);

        void onViewDidCreate(List<ListItem> data);
    }

    private class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            ListItem item = items.get(position);
            return item == null ? 0 : item.getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callback.onCreateViewHolder(parent.getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseStickyViewHolder) {
                ((BaseStickyViewHolder) holder).bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
