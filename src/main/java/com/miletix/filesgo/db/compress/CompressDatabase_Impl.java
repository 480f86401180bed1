package com.miletix.filesgo.db.compress;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import clean.CursorUtil2;
import clean.OpenHelperConfig;
import clean.SqliteDb;
import clean.TableSchema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema for a single table, compress_info, keyed by compress_date.
 */
@SuppressWarnings("unchecked")
public final class CompressDatabase_Impl extends CompressDatabase {
    private volatile CompressInfoDao compressInfoDao;

    @Override
    public OpenHelperConfig b(DatabaseConfiguration configuration) {
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void b(SqliteDb _db) {
                // compress_date is the primary key, so two records with the same timestamp cannot
                // both be stored.
                _db.execSql("CREATE TABLE IF NOT EXISTS `compress_info` (`compress_date` INTEGER NOT NULL, `file_md5` TEXT, `file_path` TEXT, `compress_file_path` TEXT, PRIMARY KEY(`compress_date`))");
                _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same hash string as the first one passed to RoomOpenHelper below; keep both in
                // step.
                _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc4b5a16e6f5fb4b86e32ce73d930f18\")");
            }

            @Override
            public void a(SqliteDb _db) {
                // Drops the table, which discards every stored record.
                _db.execSql("DROP TABLE IF EXISTS `compress_info`");
            }

            @Override
            public void d(SqliteDb _db) {
                if (CompressDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = CompressDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        CompressDatabase_Impl.this.c_3.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void c(SqliteDb _db) {
                // Stores the opened connection before the per-open calls that follow.
                CompressDatabase_Impl.this.a = _db;
                CompressDatabase_Impl.this.a(_db);
                if (CompressDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = CompressDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        CompressDatabase_Impl.this.c_3.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void f(SqliteDb _db) {
                CursorUtil2.dropFtsSyncTriggers(_db);
            }

            @Override
            public void e(SqliteDb _db) {
                // Expected layout of compress_info, checked against the table found on disk.
                final HashMap<String, TableSchema.ColumnInfo> _columnsCompressInfo = new HashMap<String, TableSchema.ColumnInfo>(4);
                // The names, types and flags here must agree with the CREATE statement above, or
                // opening fails.
                _columnsCompressInfo.put("compress_date", new TableSchema.ColumnInfo("compress_date", "INTEGER", true, 1));
                _columnsCompressInfo.put("file_md5", new TableSchema.ColumnInfo("file_md5", "TEXT", false, 0));
                _columnsCompressInfo.put("file_path", new TableSchema.ColumnInfo("file_path", "TEXT", false, 0));
                _columnsCompressInfo.put("compress_file_path", new TableSchema.ColumnInfo("compress_file_path", "TEXT", false, 0));
                final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysCompressInfo = new HashSet<TableSchema.ForeignKeyInfo>(0);
                final HashSet<TableSchema.IndexInfo> _indicesCompressInfo = new HashSet<TableSchema.IndexInfo>(0);
                final TableSchema _infoCompressInfo = new TableSchema("compress_info", _columnsCompressInfo, _foreignKeysCompressInfo, _indicesCompressInfo);
                final TableSchema _existingCompressInfo = TableSchema.read(_db, "compress_info");
                // Any mismatch throws IllegalStateException, and the message shows both the
                // expected and the found schema.
                if (!_infoCompressInfo.equals(_existingCompressInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle compress_info(com.miletix.filesgo.db.compress.CompressInfo).\n"
                            + " Expected:\n" + _infoCompressInfo + "\n"
                            + " Found:\n" + _existingCompressInfo);
                }
            }

            @Override
            public void g(SqliteDb _db) {
            }
        }, "bc4b5a16e6f5fb4b86e32ce73d930f18", "80fec693179c1dfc70b1f448789ade21");
        final OpenHelperConfig.ConfigBuilder _sqliteConfigBuilder = OpenHelperConfig.ConfigBuilder.builder(configuration.b)
                .name(configuration.c)
                .callback(openCallback)
                .build();
        final OpenHelperConfig _helper = configuration.a.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public InvalidationTracker c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only compress_info is tracked; there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "compress_info");
    }

    @Override
    public CompressInfoDao getCompressInfoDao() {
        // The field is volatile, so this unlocked read sees either null or a fully built DAO.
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
