package clean;

import java.util.List;

public interface PowerDao {
    void insert(List<PowerCacheItem> items);
}
