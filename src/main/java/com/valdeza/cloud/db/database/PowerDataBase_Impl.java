/*
 * Implements the Room database behind PowerDataBase: it defines one power_cache table keyed by
 * package name, checks after a migration that the table matches that shape, and lazily creates one
 * PowerDaoImpl. Room calls createOpenHelper and createInvalidationTracker while building the
 * database; the helper's delegate creates tables on first open and, on each open, records the
 * SQLite handle and starts change tracking before forwarding to registered callbacks. The identity
 * hash written into room_master_table during creation is the same string passed to RoomOpenHelper,
 * so the two are kept equal.
 */
package com.valdeza.cloud.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import clean.PowerDao;
import clean.PowerDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PowerDataBase_Impl extends PowerDataBase {
    /**
     * Same redirect hook as in the manager: a supported redirect replaces each method body here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked creation in getPowerDao publishes a fully built DAO to other
     * threads.
     */
    private volatile PowerDao _powerDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 21386, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        if (patchProxyResult.isSupported) {
            return (SupportSQLiteOpenHelper) patchProxyResult.result;
        }
        // Version 1 is the schema version this delegate describes; Room compares it with the
        // on-disk version to choose between creating, migrating or simply opening.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21367, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // pkg is the primary key, so each package has at most one cache row; none of the
                // three columns accepts null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `power_cache` (`pkg` TEXT NOT NULL, `type` INTEGER NOT NULL, `last_update_time` INTEGER NOT NULL, PRIMARY KEY(`pkg`))");
                // The master table keeps a single identity row that Room reads on open to detect a
                // schema that does not match this class.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0ec25d0e009f37e156565422594f7bbf\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21368, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the data table is dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `power_cache`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21369, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // mCallbacks is null when no callbacks were registered on the builder.
                if (PowerDataBase_Impl.this.mCallbacks != null) {
                    int _size = PowerDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PowerDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21370, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The handle and invalidation tracker are set before user callbacks run, so a
                // callback that queries or observes tables finds them ready.
                PowerDataBase_Impl.this.mDatabase = _db;
                PowerDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (PowerDataBase_Impl.this.mCallbacks != null) {
                    int _size = PowerDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PowerDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21371, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs before any migration step to clear full-text-search sync triggers; this
                // schema declares no such table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 21372, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each Column takes name, type affinity, not-null flag and primary-key position,
                // so pkg at position 1 is the sole key and 0 marks a non-key column.
                final HashMap<String, TableInfo.Column> _columnsPowerCache = new HashMap<String, TableInfo.Column>(3);
                _columnsPowerCache.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 1));
                _columnsPowerCache.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsPowerCache.put("last_update_time", new TableInfo.Column("last_update_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPowerCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPowerCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPowerCache = new TableInfo("power_cache", _columnsPowerCache, _foreignKeysPowerCache, _indicesPowerCache);
                // The live table is read back; any difference in columns, keys or indices aborts
                // the open, printing both shapes.
                final TableInfo _existingPowerCache = TableInfo.read(_db, "power_cache");
                if (!_infoPowerCache.equals(_existingPowerCache)) {
                    throw new IllegalStateException("Migration didn't properly handle power_cache(com.valdeza.cloud.db.entity.PowerCacheItem).\n"
                            + " Expected:\n" + _infoPowerCache + "\n"
                            + " Found:\n" + _existingPowerCache);
                }
            }
        }, "0ec25d0e009f37e156565422594f7bbf", "5b776e6492ed08a7fe48beb586029393");
        // The configuration's name is passed through unchanged, so the file chosen in
        // Room.databaseBuilder is the one opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21387, new Class[0], InvalidationTracker.class);
        if (patchProxyResult.isSupported) {
            return (InvalidationTracker) patchProxyResult.result;
        }
        // With no shadow tables and no views, the tracker observes power_cache alone and notifies
        // only observers of that table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "power_cache");
    }

    @Override
    public PowerDao getPowerDao() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21389, new Class[0], PowerDao.class);
        if (patchProxyResult.isSupported) {
            return (PowerDao) patchProxyResult.result;
        }
        // Lock-free once the DAO exists; the second null check inside the lock stops two threads
        // from each building a PowerDaoImpl.
        if (_powerDao != null) {
            return _powerDao;
        } else {
            synchronized (this) {
                if (_powerDao == null) {
                    _powerDao = new PowerDaoImpl(this);
                }
                return _powerDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete below runs synchronously.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; if
            // the delete throws, it is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `power_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
