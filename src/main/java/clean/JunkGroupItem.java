/*
 * Clean-list entry of type 1 holding a list of file groups, a timestamp and an index; the
 * timestamp and index both default to -1.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class JunkGroupItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp = -1;
    public List<ActionTracker.FileGroup> groups = new ArrayList<>();
    public int index = -1;

    @Override
    public int getType() {
        return 1;
    }
}
