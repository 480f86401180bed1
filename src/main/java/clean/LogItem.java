/*
 * Log file card, view type 20, wrapping one junk item.
 */
package clean;

public class LogItem extends BaseCardItem {
    public AppCleanManager.JunkItem data;

    @Override
    public int getViewType() {
        return 20;
    }
}
