package clean;

/**
 * Pull-down refresh and load-more of a list container.
 */
public interface RefreshListener {
    void onRefresh(RefreshContainer refreshLayout);

    void onLoadMore(RefreshContainer refreshLayout);
}
