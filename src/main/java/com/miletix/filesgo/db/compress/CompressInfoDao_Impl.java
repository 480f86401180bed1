/*
 * Implements CompressInfoDao using Room helpers. Writes go through insertion and deletion adapters
 * that are built once in the constructor, are bound per entity and run inside a transaction. Reads
 * take a pooled RoomSQLiteQuery, run it through DBUtil and map each cursor row to a new
 * CompressInfo by column index. The cursor is then closed and the query released in a finally
 * block.
 */
package com.miletix.filesgo.db.compress;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CompressInfoDao_Impl implements CompressInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfCompressInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCompressInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CompressInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the four columns in table order; each null string field is bound with bindNull and
        // stored as SQL NULL.
        this.__insertionAdapterOfCompressInfo = new EntityInsertionAdapter<CompressInfo>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: an existing compressDate makes the statement fail with a constraint
                // error. Because insert never reaches setTransactionSuccessful in that case,
                // earlier rows from the same call are rolled back too.
                return "INSERT OR ABORT INTO `compress_info`(`compress_date`,`file_md5`,`file_path`,`compress_file_path`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CompressInfo value) {
                stmt.bindLong(1, value.compressDate);
                if (value.getFileMd5() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFileMd5());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilePath());
                }
                if (value.getCompressFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCompressFilePath());
                }
            }
        };
        this.__deletionAdapterOfCompressInfo = new EntityDeletionOrUpdateAdapter<CompressInfo>(__db) {
            @Override
            public String createQuery() {
                // Matches on the primary key only, so the other fields of the passed object are
                // ignored.
                return "DELETE FROM `compress_info` WHERE `compress_date` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CompressInfo value) {
                stmt.bindLong(1, value.compressDate);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM compress_info";
            }
        };
    }

    @Override
    public void insert(CompressInfo... infos) {
        // setTransactionSuccessful is reached only after every row is written; endTransaction
        // runs in finally even when a write throws.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCompressInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CompressInfo... infos) {
        __db.beginTransaction();
        try {
            // Runs the delete once per entity; an entity whose date has no row simply deletes
            // nothing.
            __deletionAdapterOfCompressInfo.handleMultiple(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CompressInfo> getAll() {
        final String _sql = "SELECT * FROM compress_info";
        // Taken from Room's shared query pool with zero bind arguments and returned to it by
        // release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the cursor is not copied, and no cancellation signal is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once; a missing column throws instead of
            // returning -1.
            final int _cursorIndexOfCompressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_date");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfCompressFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_file_path");
            // Sized to the row count in advance; an empty table gives an empty list, not null.
            final List<CompressInfo> _result = new ArrayList<CompressInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompressInfo _item;
                _item = new CompressInfo();
                _item.compressDate = _cursor.getLong(_cursorIndexOfCompressDate);
                _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
                _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
                _item.setCompressFilePath(_cursor.getString(_cursorIndexOfCompressFilePath));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CompressInfo findByFileMd5(String fileMd5) {
        final String _sql = "SELECT * FROM compress_info WHERE file_md5 = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null MD5 is bound as NULL. Since file_md5 = NULL is never true in SQL, that finds no
        // row and the method returns null.
        if (fileMd5 == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fileMd5);
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCompressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_date");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfCompressFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_file_path");
            final CompressInfo _result;
            // Only the first matching row is mapped; with no ORDER BY, which row comes back when
            // several share an MD5 is up to SQLite.
            if (_cursor.moveToFirst()) {
                _result = new CompressInfo();
                _result.compressDate = _cursor.getLong(_cursorIndexOfCompressDate);
                _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
                _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
                _result.setCompressFilePath(_cursor.getString(_cursorIndexOfCompressFilePath));
            } else {
                // No match returns null rather than an empty object.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
