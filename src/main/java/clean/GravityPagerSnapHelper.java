/*
 * Pager-style snapping for a RecyclerView whose snap-view and distance calculations are handed to
 * a GravitySnapDelegate built from the gravity, last-item flag and position listener. Attaching
 * first checks the layout manager, then attaches the delegate, and only then lets the
 * PagerSnapHelper base do its own setup.
 */
package clean;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GravityPagerSnapHelper extends PagerSnapHelper {
    private final GravitySnapDelegate delegate;

    public GravityPagerSnapHelper(int gravity, boolean snapLastItem, GravitySnapHelper.OnSnapPositionListener onSnapPositionListener) {
        this.delegate = new GravitySnapDelegate(gravity, snapLastItem, onSnapPositionListener);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so it has to be excluded explicitly;
            // a null RecyclerView skips the check so detaching still reaches the delegate and the
            // base.
            if (!(layoutManager instanceof LinearLayoutManager)
                    || (layoutManager instanceof GridLayoutManager)) {
                throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with " +
                        "a LinearLayoutManager");
            }
        }
        delegate.attach(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // Both overrides replace the PagerSnapHelper calculations outright; the base
        // implementations are not called.
        return delegate.calculateDistance(layoutManager, targetView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.snapView(layoutManager);
    }
}
