package clean;

/**
 * The news tab's content source: type 2 is the content SDK page at the given position id.
 */
public class NewsTabConfig {
    private static final String FILE = "news_tab_config.prop";

    public static int getNewsTabType() {
        try {
            return Integer.parseInt(AppContextHolder.getString(FILE, "news_tab_type", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static long getContentPosId() {
        try {
            return Long.parseLong(AppContextHolder.getString(FILE, "content_pos_id", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
