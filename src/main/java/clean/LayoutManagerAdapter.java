package clean;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The visible range of a list's layout manager.
 */
public class LayoutManagerAdapter {
    private final LinearLayoutManager layoutManager;

    public LayoutManagerAdapter(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getFirstVisible() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisible() {
        return layoutManager.findLastVisibleItemPosition();
    }
}
