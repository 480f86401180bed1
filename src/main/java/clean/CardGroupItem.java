/*
 * Card entry of type 5 holding a list of child clean items, plus selected and total counters that
 * both start at zero.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class CardGroupItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CleanItem> items = new ArrayList<>();
    public int selectedCount = 0;
    public int totalCount = 0;

    @Override
    public int getType() {
        return 5;
    }
}
