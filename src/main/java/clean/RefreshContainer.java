package clean;

/**
 * A list view that pulls to refresh and loads more at its end.
 */
public interface RefreshContainer {
    void setRefreshListener(RefreshListener listener);
}
