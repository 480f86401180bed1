package clean;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Holds image loads back while the list flings, and loads the rows it rests on when it stops.
 */
public class ScrollLoadListener extends RecyclerView.OnScrollListener {
    private final LayoutManagerAdapter layoutManager;

    public ScrollLoadListener(LayoutManagerAdapter layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(recyclerView.getContext()).pauseRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(recyclerView.getContext()).resumeRequests();
            int first = layoutManager.getFirstVisible();
            int last = layoutManager.getLastVisible();
            if (first >= 0 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemRangeChanged(first, last - first + 1);
            }
        }
    }
}
