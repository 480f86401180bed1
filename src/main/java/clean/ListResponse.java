package clean;

import java.util.ArrayList;

/**
 * A page of the news server's list: head items (pinned on top) and new items; related items of
 * an article come in items.
 */
public class ListResponse {
    public boolean fromCache;
    public ArrayList<Item> headItems = new ArrayList<>();
    public ArrayList<Item> newItems = new ArrayList<>();
    public ArrayList<Item> items = new ArrayList<>();
}
