package clean;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that fills ad slots as its RecyclerView scrolls.
 */
public interface PrefetchBinder {
    void bindRecyclerView(RecyclerView recyclerView);
}
