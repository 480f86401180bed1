/*
 * Concrete Room database for image_recycle. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, opens and validates the single table; createInvalidationTracker watches that
 * table; and getImageRecycleDao lazily builds one ImageRecycleDaoImpl per database. The table
 * layout is written in three places that must agree: the CREATE statement, the expected TableInfo
 * in validateMigration, and the column lists in ImageRecycleDaoImpl. clearAllTables empties the
 * table without dropping it.
 */
package com.miletix.filesgo.db.image;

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

public final class ImageRecycleDatabase_Impl extends ImageRecycleDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, together with the synchronized block in getImageRecycleDao, makes the lazily
     * created DAO visible across threads.
     */
    private volatile ImageRecycleDao _imageRecycleDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        Object[] objArr = {databaseConfiguration};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24510, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        if (result.isSupported) {
            return (SupportSQLiteOpenHelper) result.result;
        }
        // The delegate is given version 1 as the schema version this code expects.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24504, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    // uuid is the TEXT NOT NULL primary key, file_size and create_time are NOT
                    // NULL INTEGER, and the other text columns may hold NULL. IF NOT EXISTS makes
                    // a repeated call harmless.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `image_recycle` (`uuid` TEXT NOT NULL, `old_file_name` TEXT, `new_file_name` TEXT, `old_path` TEXT, `new_path` TEXT, `file_size` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `tab_key` TEXT, PRIMARY KEY(`uuid`))");
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // The identity hash stored here is the same string passed to RoomOpenHelper
                    // below. RoomOpenHelper compares them when the file is opened, so the two must
                    // change together.
                    supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a546cf5a098dda54319fb9a644967167\")");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24505, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    // Drops only image_recycle and leaves room_master_table in place.
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `image_recycle`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                // The null check covers the case where no callback list was set. Otherwise each
                // registered callback hears about the new database in list order.
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24506, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported && ImageRecycleDatabase_Impl.this.mCallbacks != null) {
                    int size = ImageRecycleDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ImageRecycleDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24507, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    // The open database is stored and the invalidation tracker is set up before
                    // the registered callbacks run, so those callbacks see an initialised
                    // database.
                    ImageRecycleDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                    ImageRecycleDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                    if (ImageRecycleDatabase_Impl.this.mCallbacks != null) {
                        int size = ImageRecycleDatabase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ImageRecycleDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                        }
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24508, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    // Removes Room's FTS sync triggers before a migration; this schema declares no
                    // FTS tables.
                    DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr = {supportSQLiteDatabase};
                if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24509, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    // The expected layout lists eight columns with type, NOT NULL flag and
                    // primary-key position (uuid at 1, all others 0), and no foreign keys or
                    // indices.
                    HashMap columns = new HashMap(8);
                    columns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
                    columns.put("old_file_name", new TableInfo.Column("old_file_name", "TEXT", false, 0));
                    columns.put("new_file_name", new TableInfo.Column("new_file_name", "TEXT", false, 0));
                    columns.put("old_path", new TableInfo.Column("old_path", "TEXT", false, 0));
                    columns.put("new_path", new TableInfo.Column("new_path", "TEXT", false, 0));
                    columns.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
                    columns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                    columns.put("tab_key", new TableInfo.Column("tab_key", "TEXT", false, 0));
                    TableInfo tableInfo = new TableInfo("image_recycle", columns, new HashSet(0), new HashSet(0));
                    TableInfo existing = TableInfo.read(supportSQLiteDatabase, "image_recycle");
                    // Any difference between the expected and the actual table, such as a missing
                    // column or a changed nullability, stops the open with an
                    // IllegalStateException that prints both layouts.
                    if (!tableInfo.equals(existing)) {
                        throw new IllegalStateException("Migration didn't properly handle image_recycle(com.miletix.filesgo.db.image.ImageRecycle).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }
        }, "a546cf5a098dda54319fb9a644967167", "09ef7f2a1674f442e88c35aff0f685eb");
        // The helper factory from the configuration opens the file under the configured name, with
        // roomOpenHelper as the callback that runs the delegate above.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        Object[] objArr = new Object[0];
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24511, new Class[0], InvalidationTracker.class);
        if (result.isSupported) {
            return (InvalidationTracker) result.result;
        }
        // Only image_recycle is observed, with no shadow tables or views, so observers are told
        // about writes to that one table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "image_recycle");
    }

    @Override
    public ImageRecycleDao getImageRecycleDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24513, new Class[0], ImageRecycleDao.class);
        if (result.isSupported) {
            return (ImageRecycleDao) result.result;
        }
        // This fast path skips the lock once the DAO exists. The check is repeated inside
        // synchronized(this) so that concurrent first calls build a single instance.
        if (this._imageRecycleDao != null) {
            return this._imageRecycleDao;
        }
        synchronized (this) {
            if (this._imageRecycleDao == null) {
                this._imageRecycleDao = new ImageRecycleDaoImpl(this);
            }
        }
        return this._imageRecycleDao;
    }

    @Override
    public void clearAllTables() {
        // Room's main-thread check runs before a writable database is opened.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DELETE removes rows but keeps the table and its schema, and the transaction means a
            // failure leaves the rows intact. This method has no PatchProxy check, so its body
            // always runs.
            _db.execSQL("DELETE FROM `image_recycle`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
