package clean;

/**
 * The news server's answer for one article.
 */
public class NewsResponse {
    public NewsData newsData;
}
