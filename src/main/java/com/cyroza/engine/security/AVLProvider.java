/*
 * Serves ScanDatabase's tables through Android's ContentProvider interface. onCreate registers
 * each table under the provider authority twice, once as the bare table and once as table/#, and
 * records which table each matcher code belongs to. Every data method maps the incoming Uri back
 * to a table name through that map and returns 0 or null when nothing matches. A table/# Uri
 * resolves to the same table as the bare one, and its id is never added to the selection. Writes
 * notify the content resolver with an id appended to the request Uri, and queries register the
 * request Uri for notifications. SQLite exceptions are logged, not rethrown.
 */
package com.cyroza.engine.security;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyroza.engine.config.ProviderUris;
import com.cyroza.engine.storage.ScanDatabase;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;

public class AVLProvider extends ContentProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "AVLProvider";
    /**
     * Maps matcher code to table name. onCreate fills it with consecutive codes starting at 1, two
     * per table.
     */
    private final SparseArray pathsByCode = new SparseArray();

    /**
     * The root gets -1, the same value as UriMatcher.NO_MATCH, so an unknown path and a bare
     * authority both match as -1.
     */
    private final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Assigned in onCreate from ScanDatabase.getInstance. Every data method opens its database
     * through it, and shutdown closes it.
     */
    private ScanDatabase dbHelper;

    /**
     * Returns null for an unregistered Uri, otherwise the table stored for the matched code, so
     * table and table/# give the same name.
     */
    private String getTableName(Uri uri) {
        String tableName;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false,
                1880, new Class[]{Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            int matcherCode = this.uriMatcher.match(uri);
            if (matcherCode == -1) {
                return null;
            } else {
                tableName = (String) this.pathsByCode.get(matcherCode);
                return tableName;
            }
        }
    }

    /**
     * Inserts every ContentValues into one table inside a single transaction and returns how many
     * inserts SQLite accepted. A row whose insert returns -1 is not counted but still sends a
     * notice with -1 as its id. For example, three rows with the second rejected return 2. If an
     * SQLiteException stops the loop, the transaction ends unmarked and rolls back, but the count
     * reached so far is still returned.
     */
    public int bulkInsert(Uri uri, ContentValues[] valuesArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, valuesArr}, this, changeQuickRedirect,
                false, 1876, new Class[]{Uri.class, ContentValues[].class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        String tableName = this.getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            // A failed open is logged and leaves db null, which the check below turns into a 0
            // result.
            db = this.dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "bulkInsert catch SQLiteException", e);
        }

        if (db == null) {
            return 0;
        } else {
            db.beginTransaction();
            int insertedCount = 0;

            try {
                for (int i = 0; i < valuesArr.length; ++i) {
                    long rowId = db.insert(tableName, null, valuesArr[i]);
                    if (rowId != -1L) {
                        ++insertedCount;
                    }

                    Uri noteUri = ContentUris.appendId(uri.buildUpon(), rowId).build();
                    this.getContext().getContentResolver().notifyChange(noteUri, null);
                }

                // Reached only after every row has been tried, so the endTransaction in finally
                // commits; after an exception it rolls back instead.
                db.setTransactionSuccessful();
                return insertedCount;
            } catch (SQLiteException e) {
                Logger.error("AVLProvider", "bulkInsert", e);
            } finally {
                // endTransaction is skipped when the database has already been closed.
                if (db.isOpen()) {
                    db.endTransaction();
                }

            }

            return insertedCount;
        }
    }

    /**
     * Returns the number of deleted rows, or 0 when the Uri matches no table or any
     * SQLiteException is thrown, including one from opening the database. Unlike bulkInsert and
     * update, it runs without an explicit transaction. The notice appends the deleted count where
     * other writes put a row id, so removing 3 rows appends /3.
     */
    public int delete(Uri uri, String where, String[] whereArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, where, whereArgs}, this, changeQuickRedirect,
                false, 1877, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        String tableName = this.getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        int deletedCount = 0;

        try {
            int deleted = this.dbHelper.getWritableDatabase().delete(tableName, where, whereArgs);
            deletedCount = deleted;
            Uri noteUri = ContentUris.appendId(uri.buildUpon(), deleted).build();
            this.getContext().getContentResolver().notifyChange(noteUri, null);
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "delete", e);
        }

        return deletedCount;
    }

    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the request Uri with the new row id appended, or with -1 appended if SQLite's insert
     * returns -1. Returns null when the Uri matches no table or an SQLiteException is thrown
     * before the Uri is built.
     */
    public Uri insert(Uri uri, ContentValues values) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, values}, this, changeQuickRedirect, false,
                1875, new Class[]{Uri.class, ContentValues.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        String tableName = this.getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        Object noteUri = null;

        try {
            long rowId = this.dbHelper.getWritableDatabase().insert(tableName, null, values);
            noteUri = ContentUris.appendId(uri.buildUpon(), rowId).build();
            this.getContext().getContentResolver().notifyChange((Uri)noteUri, null);
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "insert", e);
        }

        return (Uri)noteUri;
    }

    /**
     * Builds the Uri map from ScanDatabase's table names and always reports success unless a patch
     * answers. For example, with tables t1 and t2: t1 gets code 1, t1/# gets 2, t2 gets 3, t2/#
     * gets 4, and pathsByCode maps 1 and 2 to t1 and 3 and 4 to t2.
     */
    public boolean onCreate() {
        boolean created;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1873, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            created = ((Boolean) result.result).booleanValue();
        } else {
            Context context = this.getContext().getApplicationContext();
            this.dbHelper = ScanDatabase.getInstance(context);
            String authority = ProviderUris.getAuthority(context);
            int matcherCode = 1;

            // Each table gets two codes: one for the table and one for "table/#"
            String filename;
            // The loop's update clause runs after each body, so it registers table/# with the code
            // the body has just incremented, which matches the second pathsByCode entry.
            for (Iterator iterator = this.dbHelper.getTableNames()
                    .iterator(); iterator.hasNext();
                 this.uriMatcher.addURI(authority, filename + "/#", matcherCode++)) {
                filename = (String) iterator.next();
                this.pathsByCode.put(matcherCode, filename);
                this.uriMatcher.addURI(authority, filename, matcherCode++);
                this.pathsByCode.put(matcherCode, filename);
            }

            created = true;
        }

        return created;
    }

    /**
     * Queries the whole table with the caller's projection, selection and order; an id in a
     * table/# Uri is not applied. The cursor is registered on the request Uri, so notices for
     * child Uris built by the write methods reach it. Returns null on no match or on an
     * SQLiteException.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder},
                this, changeQuickRedirect, false, 1874,
                new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        String tableName = this.getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        Cursor c = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            queryBuilder.setTables(tableName);
            c = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
            c.setNotificationUri(this.getContext().getContentResolver(), uri);
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "query", e);
        }
        return c;
    }

    public void shutdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1879,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.shutdown();
        this.dbHelper.close();
    }

    /**
     * Updates rows inside a transaction and returns the row count. For cloud_cache with a where
     * clause starting with "fast_hash =", it calls replace with the values alone, ignores where
     * and whereArgs, and returns the resulting row id cast to int rather than a count.
     */
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, values, where, whereArgs}, this,
                changeQuickRedirect, false, 1878,
                new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        String tableName = this.getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "update catch SQLiteException", e);
        }

        if (db == null) {
            return 0;
        }
        db.beginTransaction();

        int row = 0;
        try {
            // The prefix test is exact, so "fast_hash=?" without the space takes the normal update
            // path.
            if (tableName.equals("cloud_cache") && !TextUtils.isEmpty(where)
                    && where.startsWith("fast_hash =")) {
                row = (int) db.replace(tableName, null, values);
            } else {
                row = db.update(tableName, values, where, whereArgs);
            }
            Uri noteUri = ContentUris.appendId(uri.buildUpon(), row).build();
            // Marked successful before notifying, so the finally block commits the write.
            db.setTransactionSuccessful();
            this.getContext().getContentResolver().notifyChange(noteUri, null);
        } catch (SQLiteException e) {
            Logger.error("AVLProvider", "update", e);
        } finally {
            if (db.isOpen()) {
                db.endTransaction();
            }
        }
        return row;
    }
}
