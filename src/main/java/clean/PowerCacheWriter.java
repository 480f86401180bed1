package clean;

import com.valdeza.cloud.db.database.PowerDataBase;

import java.util.List;

/**
 * Stores the app types that the cloud returned into power_cache.
 */
public class PowerCacheWriter {
    private final PowerDataBase database;

    public PowerCacheWriter(PowerDataBase database) {
        this.database = database;
    }

    public void write(List<PowerCacheItem> items) {
        database.getPowerDao().insert(items);
    }
}
