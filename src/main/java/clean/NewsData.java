package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of the news server.
 */
public class NewsData extends Item {
    public int partnerId;
    public String partnerName;
    /** The title as it stood when the item was cached. */
    public String savedTitle;
    public List<String> images = new ArrayList<>();
    public String content;
}
