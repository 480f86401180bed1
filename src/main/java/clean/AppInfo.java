package clean;

/**
 * An installed app shown on a card.
 */
public class AppInfo implements CleanItem, CardItem {
    public String packageName;
    public String label;
    public boolean selected;
    public long size;
    public long lastTimeUsed;
    public int moreCount;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public static int getVersionCode() {
        return AppContextHolder.getVersionCode();
    }

    public static String getVersionName() {
        return AppContextHolder.getVersionName();
    }
}
