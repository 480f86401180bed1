package clean;

import java.io.Serializable;

/**
 * One entry of the news server's lists: an article (NewsData), a video or picture set (NewsFeed),
 * or an ad slot.
 */
public class Item implements Serializable {
    public long id;
    /** 1 article, 2 video, 3 picture set (NewsApi). */
    public int type;
    public int displayType;
    public long contentId;
    public String contentType;
    public String sessionId;
    public String source;
    public String title;
    public String strategy;
    public int categoryId;
    public int subClassId;
    /** Server's JSON extra, e.g. {"m":"v"}. */
    public String extra;
    public String url;
}
