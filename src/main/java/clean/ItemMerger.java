package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the news server's items into list rows and merges them with the rows already shown.
 */
public class ItemMerger {

    static ListItem toListItem(Item item) {
        if (item instanceof NewsData) {
            return new NewsItem((NewsData) item);
        }
        if (item instanceof NewsFeed) {
            return new PicItem((NewsFeed) item);
        }
        return null;
    }

    /**
     * Head items go first, then the cached items that are not shown yet; items already in the
     * list are left out.
     */
    public static void mergeCached(ItemAdapter<ListItem> shown, ArrayList<ListItem> target, List<Item> headItems,
                                   List<Item> cachedItems) {
        ArrayList<Item> all = new ArrayList<>(headItems);
        all.addAll(cachedItems);
        for (Item item : all) {
            boolean known = false;
            for (ListItem row : shown.getItems()) {
                if (row.data != null && row.data.id == item.id) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                appendItem(item, target);
            }
        }
        cachedItems.clear();
    }

    public static void appendItems(List<Item> items, ArrayList<ListItem> target) {
        for (Item item : items) {
            appendItem(item, target);
        }
    }

    private static void appendItem(Item item, ArrayList<ListItem> target) {
        for (ListItem row : target) {
            if (row.data != null && row.data.id == item.id) {
                return;
            }
        }
        ListItem row = toListItem(item);
        if (row != null) {
            target.add(row);
        }
    }

    /** The two-column layout shows only videos and pictures. */
    public static ArrayList<ListItem> layoutItems(ArrayList<ListItem> items, int cardType) {
        if (!NewsApi.isWaterfallLayout(cardType)) {
            return items;
        }
        ArrayList<ListItem> grid = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof PicItem) {
                grid.add(item);
            }
        }
        return grid;
    }
}
