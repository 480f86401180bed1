/*
 * Sets left and right padding on RecyclerView items from each item's layout position modulo
 * spanCount, for 2, 3 or 4 columns. Any other span count gets no offsets. Top and bottom are
 * always 0, and dp values go through SwitchUtil.dpToPx. In 2- and 3-column grids, a non-zero
 * headerCount mirrors the left and right amounts for positions after the header.
 */
package com.miletix.filesgo.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.SwitchUtil;

/**
 * 设置GridLayoutManager   item间距
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    // 布局列数
    private int spanCount;
    /**
     * Defaults to 0, and while it is 0 the non-header branch is always used.
     */
    private int headerCount;

    public GridSpacingDecoration(Context context , int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to all zeros, so any position no branch below matches,
        // position 0 included, keeps no offsets.
        super.getItemOffsets(outRect, view, parent, state);
        if(spanCount ==2){
            if(parent.getLayoutManager() instanceof GridLayoutManager) {
                // When the layout manager's b() returns 1, every position except 0 gets zero
                // offsets.
                if (((GridLayoutManager) parent.getLayoutManager()).b() == 1 && parent.getChildLayoutPosition(view) != 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Example with headerCount 3: position 5 is past the header and 5 % 2 == 1, so
                    // it gets 3dp left and 12dp right. Without a header the same position gets
                    // 12dp left and 3dp right. Positions 1 to headerCount use the else branch.
                    if (parent.getChildLayoutPosition(view) > headerCount && headerCount != 0) {
                        if(parent.getChildLayoutPosition(view) % spanCount == 1){
                            outRect.set(SwitchUtil.dpToPx(context, 3), 0, SwitchUtil.dpToPx(context, 12), 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 0 && parent.getChildLayoutPosition(view) != 0) {
                            outRect.set(SwitchUtil.dpToPx(context, 12), 0, SwitchUtil.dpToPx(context, 3), 0);
                        }
                    }else {
                        if(parent.getChildLayoutPosition(view) % spanCount == 1){
                            outRect.set(SwitchUtil.dpToPx(context, 12), 0, SwitchUtil.dpToPx(context, 3), 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 0 && parent.getChildLayoutPosition(view) != 0) {
                            outRect.set(SwitchUtil.dpToPx(context, 3), 0, SwitchUtil.dpToPx(context, 12), 0);
                        }
                    }
                }
            }
        }else if(spanCount ==3) {
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                if (((GridLayoutManager) parent.getLayoutManager()).b() == 1 && parent.getChildLayoutPosition(view) != 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Three-column example with a header: position 4 gives 4 % 3 == 1, so only 6dp
                    // on the right. In the non-header branch the same position gets 6dp on the
                    // left.
                    if (parent.getChildLayoutPosition(view) > headerCount && headerCount != 0) {
                        if(parent.getChildLayoutPosition(view) % spanCount == 1){
                            outRect.set(0, 0, SwitchUtil.dpToPx(context, 6), 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 2) {
                            outRect.set(SwitchUtil.dpToPx(context, 6), 0, 0, 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 0 && parent.getChildLayoutPosition(view) != 0) {
                            outRect.set(SwitchUtil.dpToPx(context, 3), 0, SwitchUtil.dpToPx(context, 3), 0);
                        }
                    }else {
                        if(parent.getChildLayoutPosition(view) % spanCount == 1){
                            outRect.set(SwitchUtil.dpToPx(context, 6), 0, 0, 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 2) {
                            outRect.set(SwitchUtil.dpToPx(context, 3), 0, SwitchUtil.dpToPx(context, 3), 0);
                        }
                        if (parent.getChildLayoutPosition(view) % spanCount == 0 && parent.getChildLayoutPosition(view) != 0) {
                            outRect.set(0, 0, SwitchUtil.dpToPx(context, 6), 0);
                        }
                    }
                }
            }
        }
        // There is no layout-manager or header check here. Each remainder gets a fixed split that
        // adds up to 3dp per item: 1 gives 3/0, 2 gives 2/1, 3 gives 1/2, and a non-zero multiple
        // of 4 gives 0/3.
        if(spanCount ==4) {
            if (parent.getChildLayoutPosition(view) % spanCount == 1) {
                outRect.set(SwitchUtil.dpToPx(context, 3), 0, 0, 0);
            }

            if (parent.getChildLayoutPosition(view) % spanCount == 2) {
                outRect.set(SwitchUtil.dpToPx(context, 2), 0, SwitchUtil.dpToPx(context, 1), 0);
            }

            if (parent.getChildLayoutPosition(view) % spanCount == 3) {
                outRect.set(SwitchUtil.dpToPx(context, 1), 0, SwitchUtil.dpToPx(context, 2), 0);
            }

            if (parent.getChildLayoutPosition(view) % spanCount == 0 && parent.getChildLayoutPosition(view) != 0) {
                outRect.set(0, 0, SwitchUtil.dpToPx(context, 3), 0);
            }
        }
    }

    /**
     * Offsets already computed keep their old values until items are laid out again.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }
}
