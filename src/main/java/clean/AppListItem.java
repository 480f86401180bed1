/*
 * Uninstall card data, view type 10 both as a card and on the handler chain; selectedIndex starts
 * at -1.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class AppListItem extends BaseCardItem implements CleanItem {
    public List<AppInfo> appList = new ArrayList<>();
    public int selectedIndex = -1;

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public int getType() {
        return 10;
    }
}
