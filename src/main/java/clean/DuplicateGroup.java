/*
 * Plain mutable holder of a group's path, title, counts, size, type, flags and selected integer
 * ids.
 */
package clean;

import java.util.HashSet;
import java.util.Set;

public class DuplicateGroup {
    public String path;
    public String title;
    public int count;
    public int size;
    public int type;
    public boolean checked;
    public boolean expanded;
    public Set<Integer> selectedIds = new HashSet<>();
}
