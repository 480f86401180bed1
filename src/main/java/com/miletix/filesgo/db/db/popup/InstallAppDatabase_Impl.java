/*
 * Implements InstallAppDatabase on Room for one table, already_install_app, holding an
 * autoincrement uuid, a package name and an app name. Method a wraps an anonymous
 * RoomOpenHelper.Delegate in a RoomOpenHelper and hands it to the configured open-helper factory;
 * the delegate creates, drops and validates the table and passes create and open events to the
 * entries of field c. b builds the InvalidationTracker, clearAllTables empties the table, and
 * getInstallAppDao lazily makes one InstallAppDaoImpl per database. Each method except
 * onPostMigrate first calls PatchProxy.proxy with changeQuickRedirect.
 */
package com.miletix.filesgo.db.db.popup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class InstallAppDatabase_Impl extends InstallAppDatabase {
  /**
   * Used by the outer class's PatchProxy calls; the anonymous delegate declares its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Volatile so the unlocked null check in getInstallAppDao sees an instance fully published by
   * another thread.
   */
  private volatile InstallAppDao installAppDao;

  @Override
  public SupportSQLiteOpenHelper a(DatabaseConfiguration databaseConfiguration) {
    // When PatchProxy reports the call as supported, its result is returned and the body below is
    // skipped; the same opening recurs in the other methods.
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{databaseConfiguration}, this, changeQuickRedirect, false, 41935, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
    if (patchProxyResult.isSupported)
      return (SupportSQLiteOpenHelper)patchProxyResult.result;
    // Schema version 1; the first hash string after the delegate is the same value createAllTables
    // writes into room_master_table, so the two must change together.
    RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void createAllTables(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41919, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // IF NOT EXISTS lets this run against a file that already has the table without
            // failing.
            database.execSQL("CREATE TABLE IF NOT EXISTS `already_install_app` (`uuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `app_name` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row at id 42, so a rerun overwrites the stored hash
            // instead of adding a row.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b4834cdcf92cb40e8066dc2eaf18b4af\")");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41920, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // Only the app table is dropped; room_master_table and its stored hash stay in place.
            database.execSQL("DROP TABLE IF EXISTS `already_install_app`");
          }

          @Override
          public void a(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41921, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // If field c is non-null, each entry, cast to RoomDatabase.Callback, gets onCreate in
            // index order.
            if (InstallAppDatabase_Impl.this.c != null) {
              int size = InstallAppDatabase_Impl.this.c.size();
              for (int i = 0; i < size; i++)
                ((RoomDatabase.Callback)InstallAppDatabase_Impl.this.c.get(i)).onCreate(database);
            }
          }

          @Override
          public void onOpen(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41922, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // Field a is set and the inherited a(database) is called before any callback's onOpen,
            // so callbacks run after the database is stored on the instance.
            InstallAppDatabase_Impl.this.a = database;
            InstallAppDatabase_Impl.this.a(database);
            if (InstallAppDatabase_Impl.this.c != null) {
              int size = InstallAppDatabase_Impl.this.c.size();
              for (int i = 0; i < size; i++)
                ((RoomDatabase.Callback)InstallAppDatabase_Impl.this.c.get(i)).onOpen(database);
            }
          }

          @Override
          public void onPostMigrate(SupportSQLiteDatabase database) {}

          @Override
          public void onPreMigrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41923, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // Removes FTS sync triggers through DBUtil before a migration starts.
            DBUtil.dropFtsSyncTriggers(database);
          }

          @Override
          public void b(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 41924, new Class[]{SupportSQLiteDatabase.class}, void.class).isSupported)
              return;
            // Expected shape: uuid is INTEGER, not null and first primary-key column (position 1);
            // package_name and app_name are nullable TEXT at position 0, outside the key, with no
            // foreign keys or indices.
            HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(3);
            hashMap.put("uuid", new TableInfo.Column("uuid", "INTEGER", true, 1));
            hashMap.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
            hashMap.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0));
            HashSet<TableInfo.ForeignKey> hashSet1 = new HashSet<TableInfo.ForeignKey>(0);
            HashSet<TableInfo.Index> hashSet2 = new HashSet<TableInfo.Index>(0);
            TableInfo tableInfo = new TableInfo("already_install_app", hashMap, hashSet1, hashSet2);
            TableInfo tableInfo1 = TableInfo.read(database, "already_install_app");
            // TableInfo.read describes the table as it is on disk; any difference in columns,
            // types, nullability or key positions throws with both shapes in the message, so a
            // migration that made app_name NOT NULL would fail here.
            if (!tableInfo.equals(tableInfo1))
              throw new IllegalStateException("Migration didn't properly handle already_install_app(com.miletix.filesgo.db.db.popup.InstallApp).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo1);
          }
        },"b4834cdcf92cb40e8066dc2eaf18b4af", "d6e2e28f3ec768b8d8bbba43dc1442a9");
    // Builds the helper configuration from the context, file name and this RoomOpenHelper as
    // callback, then lets the configured factory create the real helper.
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
    return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
  }

  @Override
  public InvalidationTracker b() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41936, new Class[0], InvalidationTracker.class);
    if (patchProxyResult.isSupported)
      return (InvalidationTracker)patchProxyResult.result;
    // Both maps are empty, so the tracker watches only already_install_app, with no shadow tables
    // or views.
    HashMap<String, String> hashMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> hashMap1 = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, hashMap, hashMap1, new String[] { "already_install_app" });
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41937, new Class[0], void.class).isSupported)
      return;
    // Room rejects this call on the main thread unless main-thread queries were allowed, since the
    // delete, checkpoint and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
    try {
      // The return inside try still passes through finally, so the cleanup below runs after
      // success and after a failed delete alike.
      super.beginTransaction();
      supportSQLiteDatabase.execSQL("DELETE FROM `already_install_app`");
      super.setTransactionSuccessful();
      return;
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a FULL WAL checkpoint copies logged changes back into the
      // main database file.
      supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction; if the caller holds an outer transaction,
      // endTransaction leaves it open and VACUUM is skipped.
      if (!supportSQLiteDatabase.inTransaction())
        supportSQLiteDatabase.execSQL("VACUUM");
    }
  }

  @Override
  public InstallAppDao getInstallAppDao() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41938, new Class[0], InstallAppDao.class);
    if (patchProxyResult.isSupported)
      return (InstallAppDao)patchProxyResult.result;
    // Unlocked fast path; the synchronized block repeats the null check so two threads racing here
    // still build only one InstallAppDaoImpl.
    if (this.installAppDao != null)
      return this.installAppDao;
    synchronized (this) {
      if (this.installAppDao == null)
        this.installAppDao = new InstallAppDaoImpl(this);
      return this.installAppDao;
    }
  }
}
