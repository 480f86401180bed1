package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of CommonRecyclerView, bound to its item.
 */
public class BaseStickyViewHolder extends RecyclerView.ViewHolder {

    public BaseStickyViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Object item) {
    }
}
