/*
 * Writes and reads rows of the ignores table, whose 36 columns line up one-to-one with
 * IgnoreEntity fields. The constructor builds two anonymous helpers on the shared __db. One
 * supplies an INSERT OR REPLACE text with 36 placeholders and binds every field by position, and
 * the other supplies a DELETE by id that binds only id. insert passes a whole array through the
 * first helper, and getAll reads the entire table back into a list. Adding or renaming a column
 * means changing four places in step: the INSERT text, the binder, the name lookups and the field
 * reads in getAll.
 */
package clean;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreDaoImpl implements IgnoreDao {
  /**
   * Passed to the PatchProxy.proxy calls of insert and getAll; each anonymous helper has its own
   * field of this name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Given to both helpers at construction and called directly by insert and getAll.
   */
  private final androidx.room.j_2 __db;

  private final androidx.room.c __insertionAdapterOfIgnoreEntity;

  private final androidx.room.b __deletionAdapterOfIgnoreEntity;

  public IgnoreDaoImpl(androidx.room.j_2 __db) {
    this.__db = __db;
    // The INSERT text and the typed binder must agree column by column, since each value reaches
    // its column only through its position number.
    this.__insertionAdapterOfIgnoreEntity = new androidx.room.c(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        // The first placeholder is wrapped in nullif(?, 0), so an id of 0 is written as NULL and
        // any other id is written as given; for example, id 0 becomes NULL and id 12 stays 12. The
        // other 35 placeholders are plain.
        return "INSERT OR REPLACE INTO `ignores`(`id`,`package_file_tag`,`file_hash`,`file_type`,`file_path`,`file_size`,`package_name`,`package_signature`,`permission`,`sample_name`,`version_code`,`version_name`,`system_app`,`installed`,`install_time`,`update_time`,`virus_name`,`danger_level`,`virus_desc`,`language`,`virus_act`,`engine`,`status`,`show_priority`,`virus_marked_error`,`virus_handled`,`virus_db_version`,`virus_engine_version`,`virus_scan_time`,`en_desc`,`cn_desc`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions run from 1 (id) to 36 (tmp_5) in the order of the INSERT column list. Fields
      // that getAll reads with getString take a(position) when null and a(position, value)
      // otherwise. id, fileSize, versionCode, systemApp, installed, installTime, updateTime,
      // dangerLevel, status, showPriority, virusMarkedError, virusHandled and virusScanTime are
      // bound directly with no null test.
      public void a(SqliteStatement stmt, IgnoreEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15924, new Class[]{SqliteStatement.class, IgnoreEntity.class}, void.class).isSupported) {
          return;
        }stmt.a(1, value.id);
        if (value.packageFileTag == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.packageFileTag);
        }
        if (value.fileHash == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.fileHash);
        }
        if (value.fileType == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.fileType);
        }
        if (value.filePath == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.filePath);
        }
        // file_size sits at position 6, between file_path and package_name, as in the INSERT list;
        // getAll reads it back with getLong.
        stmt.a(6, value.fileSize);
        if (value.packageName == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.packageName);
        }
        if (value.packageSignature == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.packageSignature);
        }
        if (value.permission == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.permission);
        }
        if (value.sampleName == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.sampleName);
        }
        stmt.a(11, value.versionCode);
        if (value.versionName == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.versionName);
        }
        // Positions 13 to 16 take systemApp, installed, installTime and updateTime in a row, with
        // no null test.
        stmt.a(13, value.systemApp);
        stmt.a(14, value.installed);
        stmt.a(15, value.installTime);
        stmt.a(16, value.updateTime);
        if (value.virusName == null) {
          stmt.a(17);
        } else {
          stmt.a(17, value.virusName);
        }
        stmt.a(18, value.dangerLevel);
        if (value.virusDesc == null) {
          stmt.a(19);
        } else {
          stmt.a(19, value.virusDesc);
        }
        if (value.language == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.language);
        }
        if (value.virusAct == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.virusAct);
        }
        if (value.engine == null) {
          stmt.a(22);
        } else {
          stmt.a(22, value.engine);
        }
        // Positions 23 to 26 take status, showPriority, virusMarkedError and virusHandled
        // directly; getAll reads all four back with getInt.
        stmt.a(23, value.status);
        stmt.a(24, value.showPriority);
        stmt.a(25, value.virusMarkedError);
        stmt.a(26, value.virusHandled);
        if (value.virusDbVersion == null) {
          stmt.a(27);
        } else {
          stmt.a(27, value.virusDbVersion);
        }
        if (value.virusEngineVersion == null) {
          stmt.a(28);
        } else {
          stmt.a(28, value.virusEngineVersion);
        }
        // Position 29 is virus_scan_time, which getAll reads back with getLong.
        stmt.a(29, value.virusScanTime);
        if (value.enDesc == null) {
          stmt.a(30);
        } else {
          stmt.a(30, value.enDesc);
        }
        if (value.cnDesc == null) {
          stmt.a(31);
        } else {
          stmt.a(31, value.cnDesc);
        }
        if (value.tmp1 == null) {
          stmt.a(32);
        } else {
          stmt.a(32, value.tmp1);
        }
        if (value.tmp2 == null) {
          stmt.a(33);
        } else {
          stmt.a(33, value.tmp2);
        }
        if (value.tmp3 == null) {
          stmt.a(34);
        } else {
          stmt.a(34, value.tmp3);
        }
        if (value.tmp4 == null) {
          stmt.a(35);
        } else {
          stmt.a(35, value.tmp4);
        }
        if (value.tmp5 == null) {
          stmt.a(36);
        } else {
          stmt.a(36, value.tmp5);
        }
      }

      // Untyped entry that casts and forwards to the IgnoreEntity overload, so an object of any
      // other type throws ClassCastException.
      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 15925, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (IgnoreEntity) entity);
      }
    };
    // Deletion helper keyed on id; its binder puts id straight into the single placeholder.
    this.__deletionAdapterOfIgnoreEntity = new androidx.room.b(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        return "DELETE FROM `ignores` WHERE `id` = ?";
      }

      public void a(SqliteStatement stmt, IgnoreEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15231, new Class[]{SqliteStatement.class, IgnoreEntity.class}, void.class).isSupported) {
          return;
        }stmt.a(1, value.id);
      }

      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 15232, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (IgnoreEntity) entity);
      }
    };
  }

  /**
   * The whole array is handed to the insertion helper in one call after __db.f(). __db.i() follows
   * only when that call returns normally, while __db.g() in finally runs even if it throws.
   */
  @Override
  public void insert(IgnoreEntity... ignoreEntities) {
    if (PatchProxy.proxy(new Object[]{ignoreEntities}, this, changeQuickRedirect, false, 15208, new Class[]{IgnoreEntity[].class}, void.class).isSupported) {
      return;
    }__db.f();
    try {
      __insertionAdapterOfIgnoreEntity.a(ignoreEntities);
      __db.i();
    } finally {
      __db.g();
    }
  }

  /**
   * Reads every row of ignores in cursor order, which has no ORDER BY to fix it. An empty table
   * yields an empty list rather than null; a patched run instead returns whatever list the proxy
   * result holds.
   */
  @Override
  public List<IgnoreEntity> getAll() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15210, new Class[0], List.class);
    if (result.isSupported) {
      return (List) result.result;
    }final String _sql = "SELECT * FROM ignores";
    // The 0 matches the absence of ? placeholders in _sql, so nothing is bound before the query
    // runs.
    final androidx.room.m _statement = androidx.room.m.a(_sql, 0);
    final Cursor _cursor = CursorUtil2.a(__db, _statement, false);
    try {
      // Each index is found by column name once, before the loop, so rows are mapped by name
      // rather than by the table's column order.
      final int _cursorIndexOfId = CursorUtil.a(_cursor, "id");
      final int _cursorIndexOfPackageFileTag = CursorUtil.a(_cursor, "package_file_tag");
      final int _cursorIndexOfFileHash = CursorUtil.a(_cursor, "file_hash");
      final int _cursorIndexOfFileType = CursorUtil.a(_cursor, "file_type");
      final int _cursorIndexOfFilePath = CursorUtil.a(_cursor, "file_path");
      final int _cursorIndexOfFileSize = CursorUtil.a(_cursor, "file_size");
      final int _cursorIndexOfPackageName = CursorUtil.a(_cursor, "package_name");
      final int _cursorIndexOfPackageSignature = CursorUtil.a(_cursor, "package_signature");
      final int _cursorIndexOfPermission = CursorUtil.a(_cursor, "permission");
      final int _cursorIndexOfSampleName = CursorUtil.a(_cursor, "sample_name");
      final int _cursorIndexOfVersionCode = CursorUtil.a(_cursor, "version_code");
      final int _cursorIndexOfVersionName = CursorUtil.a(_cursor, "version_name");
      final int _cursorIndexOfSystemApp = CursorUtil.a(_cursor, "system_app");
      final int _cursorIndexOfInstalled = CursorUtil.a(_cursor, "installed");
      final int _cursorIndexOfInstallTime = CursorUtil.a(_cursor, "install_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.a(_cursor, "update_time");
      final int _cursorIndexOfVirusName = CursorUtil.a(_cursor, "virus_name");
      final int _cursorIndexOfDangerLevel = CursorUtil.a(_cursor, "danger_level");
      final int _cursorIndexOfVirusDesc = CursorUtil.a(_cursor, "virus_desc");
      final int _cursorIndexOfLanguage = CursorUtil.a(_cursor, "language");
      final int _cursorIndexOfVirusAct = CursorUtil.a(_cursor, "virus_act");
      final int _cursorIndexOfEngine = CursorUtil.a(_cursor, "engine");
      final int _cursorIndexOfStatus = CursorUtil.a(_cursor, "status");
      final int _cursorIndexOfShowPriority = CursorUtil.a(_cursor, "show_priority");
      final int _cursorIndexOfVirusMarkedError = CursorUtil.a(_cursor, "virus_marked_error");
      final int _cursorIndexOfVirusHandled = CursorUtil.a(_cursor, "virus_handled");
      final int _cursorIndexOfVirusDbVersion = CursorUtil.a(_cursor, "virus_db_version");
      final int _cursorIndexOfVirusEngineVersion = CursorUtil.a(_cursor, "virus_engine_version");
      final int _cursorIndexOfVirusScanTime = CursorUtil.a(_cursor, "virus_scan_time");
      final int _cursorIndexOfEnDesc = CursorUtil.a(_cursor, "en_desc");
      final int _cursorIndexOfCnDesc = CursorUtil.a(_cursor, "cn_desc");
      final int _cursorIndexOfTmp1 = CursorUtil.a(_cursor, "tmp_1");
      final int _cursorIndexOfTmp2 = CursorUtil.a(_cursor, "tmp_2");
      final int _cursorIndexOfTmp3 = CursorUtil.a(_cursor, "tmp_3");
      final int _cursorIndexOfTmp4 = CursorUtil.a(_cursor, "tmp_4");
      final int _cursorIndexOfTmp5 = CursorUtil.a(_cursor, "tmp_5");
      // Presized to the cursor's row count, so the list does not need to grow while it fills.
      final List<IgnoreEntity> _result = new ArrayList<IgnoreEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // call returns false after the last row. A fresh IgnoreEntity is built for each row.
      while(_cursor.moveToNext()) {
        final IgnoreEntity _item;
        _item = new IgnoreEntity();
        // Read with getInt, like the other int-typed columns. A row stored through insert with id
        // 0 holds NULL here because of nullif.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.packageFileTag = _cursor.getString(_cursorIndexOfPackageFileTag);
        _item.fileHash = _cursor.getString(_cursorIndexOfFileHash);
        _item.fileType = _cursor.getString(_cursorIndexOfFileType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageSignature = _cursor.getString(_cursorIndexOfPackageSignature);
        _item.permission = _cursor.getString(_cursorIndexOfPermission);
        _item.sampleName = _cursor.getString(_cursorIndexOfSampleName);
        _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _item.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
        _item.installed = _cursor.getInt(_cursorIndexOfInstalled);
        _item.installTime = _cursor.getLong(_cursorIndexOfInstallTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.virusName = _cursor.getString(_cursorIndexOfVirusName);
        _item.dangerLevel = _cursor.getInt(_cursorIndexOfDangerLevel);
        _item.virusDesc = _cursor.getString(_cursorIndexOfVirusDesc);
        _item.language = _cursor.getString(_cursorIndexOfLanguage);
        _item.virusAct = _cursor.getString(_cursorIndexOfVirusAct);
        _item.engine = _cursor.getString(_cursorIndexOfEngine);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.showPriority = _cursor.getInt(_cursorIndexOfShowPriority);
        _item.virusMarkedError = _cursor.getInt(_cursorIndexOfVirusMarkedError);
        _item.virusHandled = _cursor.getInt(_cursorIndexOfVirusHandled);
        _item.virusDbVersion = _cursor.getString(_cursorIndexOfVirusDbVersion);
        _item.virusEngineVersion = _cursor.getString(_cursorIndexOfVirusEngineVersion);
        _item.virusScanTime = _cursor.getLong(_cursorIndexOfVirusScanTime);
        _item.enDesc = _cursor.getString(_cursorIndexOfEnDesc);
        _item.cnDesc = _cursor.getString(_cursorIndexOfCnDesc);
        _item.tmp1 = _cursor.getString(_cursorIndexOfTmp1);
        _item.tmp2 = _cursor.getString(_cursorIndexOfTmp2);
        _item.tmp3 = _cursor.getString(_cursorIndexOfTmp3);
        _item.tmp4 = _cursor.getString(_cursorIndexOfTmp4);
        _item.tmp5 = _cursor.getString(_cursorIndexOfTmp5);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Inside finally, so the cursor is closed and _statement.a() is called even if a read inside
      // the loop throws.
      _cursor.close();
      _statement.a();
    }
  }
}
