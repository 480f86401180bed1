package clean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class PowerDaoImpl implements PowerDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PowerCacheItem> insertionAdapter;

    public PowerDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<PowerCacheItem>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `power_cache`(`pkg`,`type`,`last_update_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PowerCacheItem item) {
                if (item.pkg == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, item.pkg);
                }
                stmt.bindLong(2, item.type);
                stmt.bindLong(3, item.lastUpdateTime);
            }
        };
    }

    @Override
    public void insert(List<PowerCacheItem> items) {
        db.beginTransaction();
        try {
            insertionAdapter.insert(items);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
