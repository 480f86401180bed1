/*
 * Linear RecyclerView layout manager whose smoothScrollToPosition uses its own scroller with a
 * different timing formula. The scroller takes its direction from the owning layout manager. It
 * computes a per-pixel factor from screen density once in its constructor and derives both scroll
 * and deceleration times from that factor.
 */
package org.uma.graphics.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressWarnings("WeakerAccess")
public class EnhancedLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EnhancedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 8527, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A new scroller is made for each request, and startSmoothScroll then drives it toward
        // position.
        EnhancedLinearSmoothScroller scroller =
                new EnhancedLinearSmoothScroller(recyclerView.getContext(), this);

        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public static class EnhancedLinearSmoothScroller extends LinearSmoothScroller {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final LinearLayoutManager layoutManager;
        /**
         * Holds 5 / densityDpi; at 160 dpi that is 0.03125.
         */
        private final float dpScale;

        EnhancedLinearSmoothScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);

            this.layoutManager = layoutManager;
            // Calls the overriding calculateSpeedPerPixel below, which reads only its argument, so
            // it works while the object is still being constructed.
            this.dpScale = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
        }

        @Override
        public PointF computeScrollVectorForPosition(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8577, new Class[]{Integer.TYPE}, PointF.class);
            return proxyResult.isSupported ? (PointF) proxyResult.result : this.layoutManager.computeScrollVectorForPosition(position);
        }

        @Override
        public int calculateTimeForScrolling(int dy) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 8578, new Class[]{Integer.TYPE}, Integer.TYPE);
            // Rounds |dy| times dpScale up, multiplies the result by about 0.1 and truncates. At
            // 160 dpi, dy = 1000 gives 31.25, rounded up to 32, then 3.2, returned as 3; dy = 100
            // gives 4, then 0.
            return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : (int) (Math.ceil((double) (Math.abs(dy) * this.dpScale)) * 0.10000000149011612d);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 5f / displayMetrics.densityDpi;
        }

        @Override
        public int calculateTimeForDeceleration(int dx) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dx)}, this, changeQuickRedirect, false, 8579, new Class[]{Integer.TYPE}, Integer.TYPE);
            // Divides the scroll time by 0.3356, rounds up, then divides by 5 with integer
            // division. For the dy = 1000 case above, 3 / 0.3356 is about 8.94, which rounds up to
            // 9 and gives 1.
            return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : (int) Math.ceil(((double) calculateTimeForScrolling(dx)) / 0.3356d) / 5;
        }
    }
}
