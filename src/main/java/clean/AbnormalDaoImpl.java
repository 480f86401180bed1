/*
 * Stores and counts rows of the abnormal table through the RoomDatabase given to the constructor.
 * The constructor builds two adapters: an insertion adapter that writes every entity field into a
 * 36-column INSERT OR REPLACE, and a deletion adapter keyed on id. insert runs the insertion
 * adapter inside one transaction. The three count methods each run a count(*) that LIKE-matches
 * one column and requires an exact status, and they return 0 when no row comes back. The DAO
 * methods and the bind methods first hand the call to the Robust PatchProxy and return the proxy's
 * result when it reports the call as supported.
 */
package clean;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class AbnormalDaoImpl implements AbnormalDao {
  /**
   * Redirect handle passed to the PatchProxy calls of the outer methods; each anonymous adapter
   * declares its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The adapters are built on this database, the count queries read it, and insert opens its
   * transaction on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Matches rows by id alone, so no other entity field affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public AbnormalDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter(database) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used below, running from id at 1 to tmp_5
        // at 36. nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written
        // without a key value, while an id of 7 is written as 7. Because of OR REPLACE, a clashing
        // row is replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `abnormal`(`id`,`package_file_tag`,`file_hash`,`file_type`,`file_path`,`file_size`,`package_name`,`package_signature`,`permission`,`sample_name`,`version_code`,`version_name`,`system_app`,`installed`,`install_time`,`update_time`,`virus_name`,`danger_level`,`virus_desc`,`language`,`virus_act`,`engine`,`status`,`show_priority`,`virus_marked_error`,`virus_handled`,`virus_db_version`,`virus_engine_version`,`virus_scan_time`,`en_desc`,`cn_desc`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // String fields are bound as SQL NULL when null and as text otherwise. Numeric fields always
      // go through bindLong, so int values are widened to long.
      public void bind(SqliteStatement stmt, AbnormalEntity value) {
        // When the proxy handles the call, nothing is bound here.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 16329, new Class[]{SqliteStatement.class, AbnormalEntity.class}, void.class).isSupported) {
          return;
        }
        // Each index must equal the column's position in createQuery. Adding a column means adding
        // it to the SQL and shifting every later index here, in the same order.
        stmt.bindLong(1, value.id);
        if (value.packageFileTag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageFileTag);
        }
        if (value.fileHash == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileHash);
        }
        if (value.fileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileType);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        stmt.bindLong(6, value.fileSize);
        if (value.packageName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.packageName);
        }
        if (value.packageSignature == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.packageSignature);
        }
        if (value.permission == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.permission);
        }
        if (value.sampleName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sampleName);
        }
        stmt.bindLong(11, value.versionCode);
        if (value.versionName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.versionName);
        }
        stmt.bindLong(13, value.systemApp);
        stmt.bindLong(14, value.installed);
        stmt.bindLong(15, value.installTime);
        stmt.bindLong(16, value.updateTime);
        if (value.virusName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.virusName);
        }
        stmt.bindLong(18, value.dangerLevel);
        if (value.virusDesc == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.virusDesc);
        }
        if (value.language == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.language);
        }
        if (value.virusAct == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.virusAct);
        }
        if (value.engine == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.engine);
        }
        stmt.bindLong(23, value.status);
        stmt.bindLong(24, value.showPriority);
        stmt.bindLong(25, value.virusMarkedError);
        stmt.bindLong(26, value.virusHandled);
        if (value.virusDbVersion == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.virusDbVersion);
        }
        if (value.virusEngineVersion == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.virusEngineVersion);
        }
        stmt.bindLong(29, value.virusScanTime);
        if (value.enDesc == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.enDesc);
        }
        if (value.cnDesc == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.cnDesc);
        }
        if (value.tmp1 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.tmp1);
        }
        if (value.tmp2 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.tmp2);
        }
        if (value.tmp3 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.tmp3);
        }
        if (value.tmp4 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.tmp4);
        }
        if (value.tmp5 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.tmp5);
        }
      }

      @Override
      public void bind(SqliteStatement stmt, Object value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 16330, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }
        bind(stmt,(AbnormalEntity)value);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        return "DELETE FROM `abnormal` WHERE `id` = ?";
      }

      public void bind(SqliteStatement stmt, AbnormalEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14928, new Class[]{SqliteStatement.class, AbnormalEntity.class}, void.class).isSupported) {
          return;
        }
        // The id is the only value bound, filling the statement's single placeholder, so two
        // entities with the same id delete the same row.
        stmt.bindLong(1, value.id);
      }

      @Override
      public void bind(SqliteStatement stmt, Object value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14929, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }
        bind(stmt,(AbnormalEntity)value);
      }
    };
  }

  /**
   * 插入异常文件
   */
  @Override
  public void insert(AbnormalEntity... entities) {
    if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 15129, new Class[]{AbnormalEntity[].class}, void.class).isSupported) {
      return;
    }
    // The begin, success, end order keeps the whole batch in one transaction. If the adapter
    // throws partway, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // back, so no entity of this call is kept.
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * 根据应用标识统计对应异常
   */
  @Override
  public int countByPackageFileTag(String packageFileTag, int status) {
    // status is boxed into the argument array, and a supported proxy result is unboxed as an
    // Integer.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{packageFileTag, status}, this, changeQuickRedirect, false, 15133, new Class[]{String.class, int.class}, int.class);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    // LIKE lets the caller pass SQLite wildcards: 'abc%' counts every tag that starts with abc. A
    // value without % or _ still has to match the whole tag, with ASCII letters compared
    // case-insensitively. The 2 is the number of arguments bound below.
    RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select count(*) from abnormal where package_file_tag like ? and status=?", 2);
    // A null tag binds NULL, and package_file_tag LIKE NULL is never true, so the count comes back
    // 0.
    if (packageFileTag == null) {
      roomQuery.bindNull(1);
    } else {
      roomQuery.bindString(1, packageFileTag);
    }
    roomQuery.bindLong(2, status);
    Cursor query = CursorUtil2.query(database, roomQuery, false);
    try {
      int _result = 0;
      // count(*) yields exactly one row, so the 0 default stays only if moveToFirst fails.
      if (query.moveToFirst()) {
        _result = query.getInt(0);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on the return path and on
      // exceptions alike. roomQuery must not be used after release.
      query.close();
      roomQuery.release();
    }
  }

  /**
   * 根据应用路径统计对应异常
   */
  @Override
  public int countByFilePath(String filePath, int status) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath, status}, this, changeQuickRedirect, false, 15134, new Class[]{String.class, int.class}, int.class);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    // This is the same flow as countByPackageFileTag, applied to file_path. An underscore in a
    // literal path acts as a single-character wildcard, so 'a_b.apk' also counts a file named
    // 'aXb.apk'. Passing '/dir/%' with status 1 counts every row under /dir whose status is 1.
    RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select count(*) from abnormal where file_path like ? and status=?", 2);
    if (filePath == null) {
      roomQuery.bindNull(1);
    } else {
      roomQuery.bindString(1, filePath);
    }
    roomQuery.bindLong(2, status);
    Cursor query = CursorUtil2.query(database, roomQuery, false);
    try {
      int _result = 0;
      if (query.moveToFirst()) {
        _result = query.getInt(0);
      }
      return _result;
    } finally {
      query.close();
      roomQuery.release();
    }
  }

  /**
   * 根据包名统计对应异常
   */
  @Override
  public int countByPackageName(String packageName, int status) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, status}, this, changeQuickRedirect, false, 15135, new Class[]{String.class, int.class}, int.class);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    // This matches package_name the same way. A name such as 'com.a_b' also matches 'com.aXb',
    // because _ is a wildcard in LIKE.
    RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select count(*) from abnormal where package_name like ? and status=?", 2);
    if (packageName == null) {
      roomQuery.bindNull(1);
    } else {
      roomQuery.bindString(1, packageName);
    }
    roomQuery.bindLong(2, status);
    Cursor query = CursorUtil2.query(database, roomQuery, false);
    try {
      int _result = 0;
      if (query.moveToFirst()) {
        _result = query.getInt(0);
      }
      return _result;
    } finally {
      query.close();
      roomQuery.release();
    }
  }
}
