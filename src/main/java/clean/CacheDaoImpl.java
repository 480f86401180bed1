/*
 * Reads and writes the cache table, whose column list matches the abnormal table's field for
 * field, through the RoomDatabase given to the constructor. insert writes entities with a
 * 36-column INSERT OR REPLACE inside one transaction. deleteByIds builds an IN list sized to the
 * given ids, binds them in order and runs the delete in a transaction. query runs any
 * caller-supplied query and turns each row into a CacheEntity through cursorToEntity, which fills
 * only the columns the result contains. The DAO methods, cursorToEntity and the bind methods first
 * hand the call to the Robust PatchProxy and return its result when it reports the call as
 * supported.
 */
package clean;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CacheDaoImpl implements CacheDao {
  /**
   * Redirect handle for this class's own PatchProxy calls; each anonymous adapter and statement
   * declares a separate one.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The adapters and the shared statement are built on this database, and every transaction in
   * this class is opened on it.
   */
  private final RoomDatabase database;

  /**
   * Writes CacheEntity rows for insert, replacing rows that clash.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Removes a cache row matched by the entity's id alone.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Holds a single-row delete by id as a SharedSQLiteStatement, so the compiled statement can be
   * reused across calls instead of being rebuilt each time like the IN list in deleteByIds.
   */
  private final SharedSQLiteStatement deleteStatement;

  public CacheDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter(database) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The column order fixes bind indexes 1 to 36 below. An id of 0 becomes NULL through
        // nullif, while any nonzero id is written as is and, because of OR REPLACE, overwrites a
        // clashing row instead of failing.
        return "INSERT OR REPLACE INTO `cache`(`id`,`package_file_tag`,`file_hash`,`file_type`,`file_path`,`file_size`,`package_name`,`package_signature`,`permission`,`sample_name`,`version_code`,`version_name`,`system_app`,`installed`,`install_time`,`update_time`,`virus_name`,`danger_level`,`virus_desc`,`language`,`virus_act`,`engine`,`status`,`show_priority`,`virus_marked_error`,`virus_handled`,`virus_db_version`,`virus_engine_version`,`virus_scan_time`,`en_desc`,`cn_desc`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes the entity in column order. String fields go in as SQL NULL when null, and numeric
      // fields always go through bindLong, so a change in one position here must match the column
      // list in createQuery.
      public void bind(SqliteStatement stmt, CacheEntity value) {
        // When the proxy handles the call, nothing is bound.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15437, new Class[]{SqliteStatement.class, CacheEntity.class}, void.class).isSupported) {
          return;
        }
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
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15438, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }
        bind(stmt,(CacheEntity)value);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        return "DELETE FROM `cache` WHERE `id` = ?";
      }

      public void bind(SqliteStatement stmt, CacheEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15376, new Class[]{SqliteStatement.class, CacheEntity.class}, void.class).isSupported) {
          return;
        }
        // The id is the only value bound, so entities that differ only in other fields remove the
        // same row.
        stmt.bindLong(1, value.id);
      }

      @Override
      public void bind(SqliteStatement stmt, Object value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15377, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }
        bind(stmt,(CacheEntity)value);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        return "delete from cache where id=?";
      }
    };
  }

  /**
   * 插入缓存
   */
  @Override
  public void insert(CacheEntity... entities) {
    if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 14930, new Class[]{CacheEntity[].class}, void.class).isSupported) {
      return;
    }
    // One transaction wraps the whole batch. An exception in the adapter skips
    // setTransactionSuccessful, so endTransaction rolls back every row written by this call.
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * 删除缓存
   */
  @Override
  public void deleteByIds(String[] ids) {
    // Unless the proxy handles the call first, a null ids array fails with NullPointerException at
    // ids.length below.
    if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 14935, new Class[]{String[].class}, void.class).isSupported) {
      return;
    }
    // The SQL is built on every call because its placeholder count has to follow ids.length.
    StringBuilder _stringBuilder = StringBuilderUtil.create();
    _stringBuilder.append("delete from cache where id in (");
    // The loop below binds indexes 1 to ids.length, so the text appended here must contain exactly
    // ids.length placeholders, or compiling or binding fails.
    StringBuilderUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    // The statement is compiled outside the transaction; only execute runs inside it.
    SqliteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Arguments bind at 1-based positions in array order. For example, {"4", null, "9"} binds
    // 1='4', 2=NULL and 3='9'. The NULL entry never equals any id, so only rows matching '4' or
    // '9' can be deleted, and duplicate ids simply repeat a match.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs as one statement in a transaction. A failure skips setTransactionSuccessful,
    // and endTransaction rolls back any partial delete.
    database.beginTransaction();
    try {
      _stmt.execute();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<CacheEntity> query(SqliteQuery query) {
    // A supported proxy result is returned as the list through an unchecked cast.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 14936, new Class[]{SqliteQuery.class}, List.class);
    if (result.isSupported) {
      return (List<CacheEntity>) result.result;
    }
    // The caller owns query; only the cursor is closed here, in finally, whether the loop succeeds
    // or throws.
    Cursor _cursor = CursorUtil2.query(database, query, false);
    try {
      // Capacity comes from the cursor's row count, so the list does not grow while it fills. An
      // empty result gives an empty list, not null.
      final List<CacheEntity> _result = new ArrayList<CacheEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the order
      // the query returns them.
      while(_cursor.moveToNext()) {
        // cursorToEntity reads the current row without moving the cursor, and it repeats its
        // column lookups on every row.
        final CacheEntity _item = cursorToEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one CacheEntity from the cursor's current row. Columns are looked up by name, so any
   * projection or column order works. A missing column gives -1, and its field keeps the value a
   * new CacheEntity starts with. For example, 'select id, file_path from cache' fills id and
   * filePath and leaves the other 34 fields untouched.
   */
  private CacheEntity cursorToEntity(Cursor cursor) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 14937, new Class[]{Cursor.class}, CacheEntity.class);
    if (result.isSupported) {
      return (CacheEntity) result.result;
    }
    // getColumnIndex returns -1 for a name that is absent from the result, and every assignment
    // below checks for that before reading.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfPackageFileTag = cursor.getColumnIndex("package_file_tag");
    final int _cursorIndexOfFileHash = cursor.getColumnIndex("file_hash");
    final int _cursorIndexOfFileType = cursor.getColumnIndex("file_type");
    final int _cursorIndexOfFilePath = cursor.getColumnIndex("file_path");
    final int _cursorIndexOfFileSize = cursor.getColumnIndex("file_size");
    final int _cursorIndexOfPackageName = cursor.getColumnIndex("package_name");
    final int _cursorIndexOfPackageSignature = cursor.getColumnIndex("package_signature");
    final int _cursorIndexOfPermission = cursor.getColumnIndex("permission");
    final int _cursorIndexOfSampleName = cursor.getColumnIndex("sample_name");
    final int _cursorIndexOfVersionCode = cursor.getColumnIndex("version_code");
    final int _cursorIndexOfVersionName = cursor.getColumnIndex("version_name");
    final int _cursorIndexOfSystemApp = cursor.getColumnIndex("system_app");
    final int _cursorIndexOfInstalled = cursor.getColumnIndex("installed");
    final int _cursorIndexOfInstallTime = cursor.getColumnIndex("install_time");
    final int _cursorIndexOfUpdateTime = cursor.getColumnIndex("update_time");
    final int _cursorIndexOfVirusName = cursor.getColumnIndex("virus_name");
    final int _cursorIndexOfDangerLevel = cursor.getColumnIndex("danger_level");
    final int _cursorIndexOfVirusDesc = cursor.getColumnIndex("virus_desc");
    final int _cursorIndexOfLanguage = cursor.getColumnIndex("language");
    final int _cursorIndexOfVirusAct = cursor.getColumnIndex("virus_act");
    final int _cursorIndexOfEngine = cursor.getColumnIndex("engine");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfShowPriority = cursor.getColumnIndex("show_priority");
    final int _cursorIndexOfVirusMarkedError = cursor.getColumnIndex("virus_marked_error");
    final int _cursorIndexOfVirusHandled = cursor.getColumnIndex("virus_handled");
    final int _cursorIndexOfVirusDbVersion = cursor.getColumnIndex("virus_db_version");
    final int _cursorIndexOfVirusEngineVersion = cursor.getColumnIndex("virus_engine_version");
    final int _cursorIndexOfVirusScanTime = cursor.getColumnIndex("virus_scan_time");
    final int _cursorIndexOfEnDesc = cursor.getColumnIndex("en_desc");
    final int _cursorIndexOfCnDesc = cursor.getColumnIndex("cn_desc");
    final int _cursorIndexOfTmp1 = cursor.getColumnIndex("tmp_1");
    final int _cursorIndexOfTmp2 = cursor.getColumnIndex("tmp_2");
    final int _cursorIndexOfTmp3 = cursor.getColumnIndex("tmp_3");
    final int _cursorIndexOfTmp4 = cursor.getColumnIndex("tmp_4");
    final int _cursorIndexOfTmp5 = cursor.getColumnIndex("tmp_5");
    final CacheEntity _item = new CacheEntity();
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getInt(_cursorIndexOfId);
    }
    if (_cursorIndexOfPackageFileTag != -1) {
      _item.packageFileTag = cursor.getString(_cursorIndexOfPackageFileTag);
    }
    if (_cursorIndexOfFileHash != -1) {
      _item.fileHash = cursor.getString(_cursorIndexOfFileHash);
    }
    if (_cursorIndexOfFileType != -1) {
      _item.fileType = cursor.getString(_cursorIndexOfFileType);
    }
    if (_cursorIndexOfFilePath != -1) {
      _item.filePath = cursor.getString(_cursorIndexOfFilePath);
    }
    // fileSize, installTime, updateTime and virusScanTime are read with getLong; the other numeric
    // fields use getInt.
    if (_cursorIndexOfFileSize != -1) {
      _item.fileSize = cursor.getLong(_cursorIndexOfFileSize);
    }
    if (_cursorIndexOfPackageName != -1) {
      _item.packageName = cursor.getString(_cursorIndexOfPackageName);
    }
    if (_cursorIndexOfPackageSignature != -1) {
      _item.packageSignature = cursor.getString(_cursorIndexOfPackageSignature);
    }
    if (_cursorIndexOfPermission != -1) {
      _item.permission = cursor.getString(_cursorIndexOfPermission);
    }
    if (_cursorIndexOfSampleName != -1) {
      _item.sampleName = cursor.getString(_cursorIndexOfSampleName);
    }
    if (_cursorIndexOfVersionCode != -1) {
      _item.versionCode = cursor.getInt(_cursorIndexOfVersionCode);
    }
    if (_cursorIndexOfVersionName != -1) {
      _item.versionName = cursor.getString(_cursorIndexOfVersionName);
    }
    if (_cursorIndexOfSystemApp != -1) {
      _item.systemApp = cursor.getInt(_cursorIndexOfSystemApp);
    }
    if (_cursorIndexOfInstalled != -1) {
      _item.installed = cursor.getInt(_cursorIndexOfInstalled);
    }
    if (_cursorIndexOfInstallTime != -1) {
      _item.installTime = cursor.getLong(_cursorIndexOfInstallTime);
    }
    if (_cursorIndexOfUpdateTime != -1) {
      _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
    }
    if (_cursorIndexOfVirusName != -1) {
      _item.virusName = cursor.getString(_cursorIndexOfVirusName);
    }
    if (_cursorIndexOfDangerLevel != -1) {
      _item.dangerLevel = cursor.getInt(_cursorIndexOfDangerLevel);
    }
    if (_cursorIndexOfVirusDesc != -1) {
      _item.virusDesc = cursor.getString(_cursorIndexOfVirusDesc);
    }
    if (_cursorIndexOfLanguage != -1) {
      _item.language = cursor.getString(_cursorIndexOfLanguage);
    }
    if (_cursorIndexOfVirusAct != -1) {
      _item.virusAct = cursor.getString(_cursorIndexOfVirusAct);
    }
    if (_cursorIndexOfEngine != -1) {
      _item.engine = cursor.getString(_cursorIndexOfEngine);
    }
    if (_cursorIndexOfStatus != -1) {
      _item.status = cursor.getInt(_cursorIndexOfStatus);
    }
    if (_cursorIndexOfShowPriority != -1) {
      _item.showPriority = cursor.getInt(_cursorIndexOfShowPriority);
    }
    if (_cursorIndexOfVirusMarkedError != -1) {
      _item.virusMarkedError = cursor.getInt(_cursorIndexOfVirusMarkedError);
    }
    if (_cursorIndexOfVirusHandled != -1) {
      _item.virusHandled = cursor.getInt(_cursorIndexOfVirusHandled);
    }
    if (_cursorIndexOfVirusDbVersion != -1) {
      _item.virusDbVersion = cursor.getString(_cursorIndexOfVirusDbVersion);
    }
    if (_cursorIndexOfVirusEngineVersion != -1) {
      _item.virusEngineVersion = cursor.getString(_cursorIndexOfVirusEngineVersion);
    }
    if (_cursorIndexOfVirusScanTime != -1) {
      _item.virusScanTime = cursor.getLong(_cursorIndexOfVirusScanTime);
    }
    if (_cursorIndexOfEnDesc != -1) {
      _item.enDesc = cursor.getString(_cursorIndexOfEnDesc);
    }
    if (_cursorIndexOfCnDesc != -1) {
      _item.cnDesc = cursor.getString(_cursorIndexOfCnDesc);
    }
    if (_cursorIndexOfTmp1 != -1) {
      _item.tmp1 = cursor.getString(_cursorIndexOfTmp1);
    }
    if (_cursorIndexOfTmp2 != -1) {
      _item.tmp2 = cursor.getString(_cursorIndexOfTmp2);
    }
    if (_cursorIndexOfTmp3 != -1) {
      _item.tmp3 = cursor.getString(_cursorIndexOfTmp3);
    }
    if (_cursorIndexOfTmp4 != -1) {
      _item.tmp4 = cursor.getString(_cursorIndexOfTmp4);
    }
    if (_cursorIndexOfTmp5 != -1) {
      _item.tmp5 = cursor.getString(_cursorIndexOfTmp5);
    }
    return _item;
  }
}
