package clean;

/**
 * Where the news list was opened from: the news center, or the home page.
 */
public class NewsEntry {
    public static boolean fromNewsCenter;
}
