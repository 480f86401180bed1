/*
 * Carries out ImageRecycleDao against the image_recycle table with Room statements built in this
 * class. The constructor prepares three reusable pieces tied to one RoomDatabase: an insertion
 * adapter, a deletion adapter keyed on uuid, and a shared DELETE statement. Each write runs inside
 * a transaction that is marked successful only after the statement returns, so an exception rolls
 * the whole call back. The two queries bind their argument, walk a cursor into new ImageRecycle
 * objects, and close the cursor and release the query in finally. Each public method first lets
 * PatchProxy answer and skips its own body when the result is supported.
 */
package com.miletix.filesgo.db.image;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class ImageRecycleDaoImpl implements ImageRecycleDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfImageRecycle;
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfImageRecycle;
    /**
     * Compiled once and reused by deleteByUuid through acquire and release, rather than prepared
     * again on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

    public ImageRecycleDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfImageRecycle = new EntityInsertionAdapter(roomDatabase) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // With INSERT OR ABORT, a row whose uuid already exists breaks the primary key,
                // and the statement fails with a constraint exception that insert lets escape.
                // Placeholders 1 to 8 follow this column list and must match the bind indexes
                // below.
                return "INSERT OR ABORT INTO `image_recycle`(`uuid`,`old_file_name`,`new_file_name`,`old_path`,`new_path`,`file_size`,`create_time`,`tab_key`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                Object[] objArr = {supportSQLiteStatement, obj};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24495, new Class[]{SupportSQLiteStatement.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Untyped entry point. The object is cast to ImageRecycle, so any other type
                // throws ClassCastException.
                bind(supportSQLiteStatement, (ImageRecycle) obj);
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ImageRecycle imageRecycle) {
                Object[] objArr = {supportSQLiteStatement, imageRecycle};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24494, new Class[]{SupportSQLiteStatement.class, ImageRecycle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each nullable text field goes through bindNull when it is null, because
                // bindString expects a value. A null uuid is bound this way too, and the NOT NULL
                // key then rejects the row.
                if (imageRecycle.uuid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, imageRecycle.uuid);
                }
                if (imageRecycle.oldFileName == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, imageRecycle.oldFileName);
                }
                if (imageRecycle.newFileName == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, imageRecycle.newFileName);
                }
                if (imageRecycle.oldPath == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, imageRecycle.oldPath);
                }
                if (imageRecycle.newPath == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, imageRecycle.newPath);
                }
                // fileSize and createTime are primitive longs, so they need no null check and are
                // stored as INTEGER.
                supportSQLiteStatement.bindLong(6, imageRecycle.fileSize);
                supportSQLiteStatement.bindLong(7, imageRecycle.createTime);
                if (imageRecycle.tabKey == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, imageRecycle.tabKey);
                }
            }
        };
        this.__deletionAdapterOfImageRecycle = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // Rows are matched by uuid alone. The other fields of the passed object play no
                // part in the delete.
                return "DELETE FROM `image_recycle` WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                Object[] objArr = {supportSQLiteStatement, obj};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24483, new Class[]{SupportSQLiteStatement.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                bind(supportSQLiteStatement, (ImageRecycle) obj);
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ImageRecycle imageRecycle) {
                Object[] objArr = {supportSQLiteStatement, imageRecycle};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24482, new Class[]{SupportSQLiteStatement.class, ImageRecycle.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageRecycle.uuid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, imageRecycle.uuid);
                }
            }
        };
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(roomDatabase) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // Same WHERE clause as the deletion adapter, but bound from a bare uuid string
                // instead of an entity.
                return "DELETE FROM image_recycle WHERE uuid = ?";
            }
        };
    }

    @Override
    public void insert(ImageRecycle... imageRecycleArr) {
        Object[] objArr = {imageRecycleArr};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24497, new Class[]{ImageRecycle[].class}, Void.TYPE).isSupported) {
            // The transaction makes several entities go in as one unit. If any row aborts,
            // setTransactionSuccessful is never reached, and endTransaction rolls back the rows
            // already written.
            this.__db.beginTransaction();
            try {
                this.__insertionAdapterOfImageRecycle.insert(imageRecycleArr);
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        }
    }

    @Override
    public void delete(ImageRecycle... imageRecycleArr) {
        Object[] objArr = {imageRecycleArr};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24498, new Class[]{ImageRecycle[].class}, Void.TYPE).isSupported) {
            this.__db.beginTransaction();
            try {
                // handleMultiple binds the uuid of each entity and runs the delete. An entity with
                // no matching row removes nothing and raises no error.
                this.__deletionAdapterOfImageRecycle.handleMultiple(imageRecycleArr);
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        }
    }

    @Override
    public void deleteByUuid(String uuid) {
        Object[] objArr = {uuid};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24499, new Class[]{String.class}, Void.TYPE).isSupported) {
            // acquire hands out the shared compiled statement. It goes back through release in the
            // finally block, even when the update throws, so later calls can reuse it.
            SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByUuid.acquire();
            // A null uuid binds NULL, and uuid = NULL never matches in SQL, so nothing is deleted.
            if (uuid == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, uuid);
            }
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                this.__preparedStmtOfDeleteByUuid.release(acquire);
            }
        }
    }

    @Override
    public List<ImageRecycle> getRecordsSince(long sinceTime) {
        Object[] objArr = {new Long(sinceTime)};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24500, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Selects rows with create_time at or after sinceTime, newest first. For example, rows
        // stamped 100, 200 and 300 with sinceTime 200 give a list of 300 then 200; the row at 200
        // is kept because the test is >=.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM image_recycle WHERE create_time >= ? order by create_time desc", 1);
        acquire.bindLong(1, sinceTime);
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // IllegalArgumentException rather than letting a wrong field be read.
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            int oldFileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "old_file_name");
            int newFileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "new_file_name");
            int oldPathIndex = CursorUtil.getColumnIndexOrThrow(query, "old_path");
            int newPathIndex = CursorUtil.getColumnIndexOrThrow(query, "new_path");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "file_size");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int tabKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "tab_key");
            // Presized to the row count. With no matching rows the loop never runs, and an empty
            // list, not null, is returned.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ImageRecycle imageRecycle = new ImageRecycle();
                // getString returns null for NULL text columns, so names and paths that were
                // stored as NULL stay null on the object.
                imageRecycle.uuid = query.getString(uuidIndex);
                imageRecycle.oldFileName = query.getString(oldFileNameIndex);
                imageRecycle.newFileName = query.getString(newFileNameIndex);
                imageRecycle.oldPath = query.getString(oldPathIndex);
                imageRecycle.newPath = query.getString(newPathIndex);
                imageRecycle.fileSize = query.getLong(fileSizeIndex);
                imageRecycle.createTime = query.getLong(createTimeIndex);
                imageRecycle.tabKey = query.getString(tabKeyIndex);
                arrayList.add(imageRecycle);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so they run
            // both after a normal return and when a read throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<ImageRecycle> getByUuid(String uuid) {
        Object[] objArr = {uuid};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24502, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // uuid is the primary key, so the returned list holds at most one row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM image_recycle WHERE uuid = ?", 1);
        // A null uuid compares as unknown in SQL, so no row matches and the list comes back empty.
        if (uuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uuid);
        }
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            int oldFileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "old_file_name");
            int newFileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "new_file_name");
            int oldPathIndex = CursorUtil.getColumnIndexOrThrow(query, "old_path");
            int newPathIndex = CursorUtil.getColumnIndexOrThrow(query, "new_path");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "file_size");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int tabKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "tab_key");
            ArrayList arrayList = new ArrayList(query.getCount());
            // The mapping matches getRecordsSince. A change to the table layout has to be made in
            // both loops and in the insert binding.
            while (query.moveToNext()) {
                ImageRecycle imageRecycle = new ImageRecycle();
                imageRecycle.uuid = query.getString(uuidIndex);
                imageRecycle.oldFileName = query.getString(oldFileNameIndex);
                imageRecycle.newFileName = query.getString(newFileNameIndex);
                imageRecycle.oldPath = query.getString(oldPathIndex);
                imageRecycle.newPath = query.getString(newPathIndex);
                imageRecycle.fileSize = query.getLong(fileSizeIndex);
                imageRecycle.createTime = query.getLong(createTimeIndex);
                imageRecycle.tabKey = query.getString(tabKeyIndex);
                arrayList.add(imageRecycle);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
