/*
 * Concrete Room database that creates, opens, validates and clears the single wallpaper_info
 * table. createOpenHelper wires a RoomOpenHelper delegate for schema version 1 into the configured
 * SQLite open helper factory, so table creation, open callbacks and migration checks all run
 * through that delegate. onOpen stores the live database and starts invalidation tracking, which
 * createInvalidationTracker binds to wallpaper_info alone. clearAllTables empties the table inside
 * a transaction and has to be called off the main thread.
 */
package com.miletix.filesgo.db.wallpaper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class WallpaperDatabase_Impl extends WallpaperDatabase  {
  public static ChangeQuickRedirect changeQuickRedirect;

@Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 24550, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
    if (result.isSupported) {
      return (SupportSQLiteOpenHelper) result.result;
    }
    // Delegate(1) declares schema version 1; the two strings after the delegate are identity
    // hashes that Room checks against the value stored in room_master_table to detect a schema
    // mismatch.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24543, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        // dbId is the primary key and url is the only nullable column, matching the Column flags
        // checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_info` (`dbId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`dbId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in the master table so a later open can tell whether the
        // on-disk schema matches; INSERT OR REPLACE keeps a single row for that key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f3488f05946cc5b0994c206eb9575c7f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24544, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        _db.execSQL("DROP TABLE IF EXISTS `wallpaper_info`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24545, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        // Registered callbacks are optional, hence the null check; each one is notified in list
        // order.
        if (WallpaperDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WallpaperDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            WallpaperDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24546, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        // mDatabase is set before the invalidation tracker is initialised on this same database,
        // and user callbacks run last so they see a fully opened instance.
        WallpaperDatabase_Impl.this.mDatabase = _db;
        WallpaperDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (WallpaperDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WallpaperDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            WallpaperDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24547, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        // Removes any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 24548, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported) {
          return;
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperInfo = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQL type, not-null flag and primary-key position: dbId is key
        // column 1, and 0 marks the other two as outside the key.
        _columnsWallpaperInfo.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1));
        _columnsWallpaperInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsWallpaperInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperInfo = new TableInfo("wallpaper_info", _columnsWallpaperInfo, _foreignKeysWallpaperInfo, _indicesWallpaperInfo);
        // Reads the table's actual shape from disk; any difference in columns, foreign keys or
        // indices from the expected info fails the migration, with both descriptions in the
        // message.
        final TableInfo _existingWallpaperInfo = TableInfo.read(_db, "wallpaper_info");
        if (! _infoWallpaperInfo.equals(_existingWallpaperInfo)) {
          throw new IllegalStateException("Migration didn't properly handle wallpaper_info(com.miletix.filesgo.db.wallpaper.WallpaperInfo).\n"
                  + " Expected:\n" + _infoWallpaperInfo + "\n"
                  + " Found:\n" + _existingWallpaperInfo);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "f3488f05946cc5b0994c206eb9575c7f", "71593ac883079f9083f28c380af49729");
    // The Room open helper is installed as the SQLite callback, so the helper built by the factory
    // routes create, upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24551, new Class[0], InvalidationTracker.class);
    if (result.isSupported) {
      return (InvalidationTracker) result.result;
    }
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only wallpaper_info is observed; both maps are empty because there are no shadow tables or
    // views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallpaper_info");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed, since it
    // does blocking writes.
    super.assertNotMainThread();
    androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wallpaper_info`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits only if setTransactionSuccessful was reached; an
      // exception from the DELETE rolls the transaction back.
      super.endTransaction();
    }
  }
}
