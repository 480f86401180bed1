/*
 * Clean-list entry of type 4 holding a list of child clean items, empty at first.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class CleanCategoryItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CleanItem> items = new ArrayList<>();

    @Override
    public int getType() {
        return 4;
    }
}
