package clean;

/**
 * A news list as its row handlers know it.
 */
public interface NewsListCallback {
    String getListName();

    int getChannelId();

    int getCardType();

    int getViewType();

    boolean isShown();

    void addVisibilityListener(VisibilityListener l);

    void removeVisibilityListener(VisibilityListener l);

    interface VisibilityListener {
        void onVisibilityChanged(boolean shown);
    }
}
