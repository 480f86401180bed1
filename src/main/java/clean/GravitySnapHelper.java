/*
 * LinearSnapHelper variant that hands snap-view and distance calculations to a
 * GravitySnapDelegate. Unlike the pager variant it accepts any layout manager at attach time, and
 * it attaches the delegate before the base helper.
 */
package clean;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GravitySnapHelper extends LinearSnapHelper {
    private final GravitySnapDelegate delegate;

    public GravitySnapHelper(int gravity, boolean snapLastItem, OnSnapPositionListener onSnapPositionListener) {
        this.delegate = new GravitySnapDelegate(gravity, snapLastItem, onSnapPositionListener);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        delegate.attach(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        return delegate.calculateDistance(layoutManager, targetView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.snapView(layoutManager);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public interface OnSnapPositionListener {
        void onPositionSnapped(int position);
    }
}
