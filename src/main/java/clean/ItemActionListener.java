package clean;

/**
 * What a news row's taps ask of its list.
 */
public interface ItemActionListener {
    void onItemClick(int pos);

    void onLikeClick(ListItem item);

    void onItemAction(int pos);

    void onShareClick(ListItem item);
}
