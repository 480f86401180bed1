package clean;

import java.io.Serializable;

/**
 * Wraps a NewsData so it can sit in a list. The row layout is chosen by getType().
 */
public class NewsItem extends ListItem<NewsData> implements Serializable {

    public NewsItem(NewsData data) {
        super(data);
    }

    /**
     * Every display type other than 14 passes through unchanged.
     */
    @Override
    public int getType() {
        // style 14 with two or fewer images falls back to style 11
        if (item.displayType == 14
                && item.images.size() <= 2) {
            return 11;
        }
        return item.displayType;
    }
}
