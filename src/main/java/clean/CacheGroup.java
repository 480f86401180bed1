package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder, shown as one tile of a home card.
 */
public class CacheGroup implements CardItem {
    public String name;
    public long size;
    public List<FileItem> files = new ArrayList<>();

    @Override
    public int getViewType() {
        return 0;
    }
}
