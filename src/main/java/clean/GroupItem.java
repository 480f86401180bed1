/*
 * Group card, view type 1, holding junk items; sizeBytes and groupIndex start at -1.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class GroupItem extends BaseCardItem {
    public long sizeBytes = -1;
    public List<AppCleanManager.JunkItem> groupList = new ArrayList<>();
    public int groupIndex = -1;

    @Override
    public int getViewType() {
        return 1;
    }
}
