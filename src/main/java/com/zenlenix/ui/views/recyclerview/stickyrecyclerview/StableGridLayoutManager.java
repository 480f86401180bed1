package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class StableGridLayoutManager extends GridLayoutManager {

    public StableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
