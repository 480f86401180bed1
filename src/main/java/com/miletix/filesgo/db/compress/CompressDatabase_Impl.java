/*
 * Room implementation of CompressDatabase at schema version 1. createOpenHelper supplies a
 * delegate that creates, drops and validates the single compress_info table and passes open and
 * create events on to registered callbacks. createInvalidationTracker watches that table for
 * changes. clearAllTables empties it inside a transaction and then compacts the file.
 * getCompressInfoDao lazily creates one CompressInfoDao_Impl that is shared by all callers.
 */
package com.miletix.filesgo.db.compress;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CompressDatabase_Impl extends CompressDatabase {
    /**
     * Volatile so the double-checked creation in getCompressInfoDao publishes a fully built DAO to
     * other threads.
     */
    private volatile CompressInfoDao compressInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version; a database file at a different version
        // goes through Room's migration path, which ends in validateMigration.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // compress_date is the INTEGER NOT NULL primary key, so two rows can never share a
                // date; the other three columns are nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `compress_info` (`compress_date` INTEGER NOT NULL, `file_md5` TEXT, `file_path` TEXT, `compress_file_path` TEXT, PRIMARY KEY(`compress_date`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here must stay equal to the first identity hash passed to
                // RoomOpenHelper at the end of this method, because Room compares the stored value
                // with it on open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc4b5a16e6f5fb4b86e32ce73d930f18\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `compress_info`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were added to the builder, hence the
                // check before looping.
                if (CompressDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CompressDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CompressDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database and the invalidation tracker are set before user callbacks
                // run, so a callback can already query through this instance.
                CompressDatabase_Impl.this.mDatabase = _db;
                CompressDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (CompressDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CompressDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CompressDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before a migration; this schema has no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // The expected schema is built column by column (name, type, not-null flag,
                // primary-key position) and compared with the table read from disk. Any
                // difference, such as a missing column or a changed type, throws
                // IllegalStateException with both descriptions.
                final HashMap<String, TableInfo.Column> _columnsCompressInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsCompressInfo.put("compress_date", new TableInfo.Column("compress_date", "INTEGER", true, 1));
                _columnsCompressInfo.put("file_md5", new TableInfo.Column("file_md5", "TEXT", false, 0));
                _columnsCompressInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
                _columnsCompressInfo.put("compress_file_path", new TableInfo.Column("compress_file_path", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCompressInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCompressInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCompressInfo = new TableInfo("compress_info", _columnsCompressInfo, _foreignKeysCompressInfo, _indicesCompressInfo);
                final TableInfo _existingCompressInfo = TableInfo.read(_db, "compress_info");
                if (!_infoCompressInfo.equals(_existingCompressInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle compress_info(com.miletix.filesgo.db.compress.CompressInfo).\n"
                            + " Expected:\n" + _infoCompressInfo + "\n"
                            + " Found:\n" + _existingCompressInfo);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "bc4b5a16e6f5fb4b86e32ce73d930f18", "80fec693179c1dfc70b1f448789ade21");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The open helper comes from the factory in the configuration, so the SQLite backend is
        // chosen by the builder rather than here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so only compress_info is tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "compress_info");
    }

    @Override
    public void clearAllTables() {
        // Enforces the main-thread rule configured for this database before any writing.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `compress_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete is committed, a full WAL checkpoint is run, then VACUUM to shrink
            // the file; VACUUM is skipped if a transaction is still open because SQLite refuses it
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CompressInfoDao getCompressInfoDao() {
        // Fast path without locking; the synchronized block re-checks so two racing threads still
        // end up sharing one DAO.
        if (compressInfoDao != null) {
            return compressInfoDao;
        } else {
            synchronized(this) {
                if(compressInfoDao == null) {
                    compressInfoDao = new CompressInfoDao_Impl(this);
                }
                return compressInfoDao;
            }
        }
    }
}
