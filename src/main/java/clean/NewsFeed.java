package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * A video or picture item of the news server.
 */
public class NewsFeed extends Item implements Cloneable {
    public int flag;
    public int likeCount;
    public int likeState;
    public String coverUrl;
    public String videoUrl;
    public List<NewsVideo> videos = new ArrayList<>();

    public static class NewsVideo implements java.io.Serializable {
        public String coverUrl;
        public String url;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
