/*
 * Contract for a refreshable, named group of GroupEntry items with an enabled state, a count and a
 * flag.
 */
package clean;

import java.util.List;

public interface ResultGroup {
    void update();

    boolean isEnabled();

    String getName();

    int getCount();

    byte getFlag();

    List<GroupEntry> getEntries();
}
