/*
 * Writes and looks up rows of the hash table through SQL text the class holds itself. The
 * constructor builds two anonymous helpers on the shared __db. One pairs an INSERT OR REPLACE text
 * with a binder for eight fields, and the other pairs a DELETE by path_hash with a binder for one
 * field. insert sends a whole array through the first helper, and findByName maps at most one
 * matching row back into a HashEntity. Each binder and DAO method first asks PatchProxy and
 * returns at once, skipping its own body, when isSupported is true.
 */
package clean;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HashDaoImpl implements SampleDao {
  /**
   * Passed to the PatchProxy.proxy calls of the outer methods; each anonymous helper declares its
   * own field of this name for its own calls.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Passed into both helpers' constructors and also called directly by insert and findByName.
   */
  private final androidx.room.j_2 __db;

  private final androidx.room.c __insertionAdapterOfHashEntity;

  private final androidx.room.b __deletionAdapterOfHashEntity;

  public HashDaoImpl(androidx.room.j_2 __db) {
    this.__db = __db;
    // The text from a() and the typed binder must list the same eight columns in the same order,
    // because values are matched to columns only by position number.
    this.__insertionAdapterOfHashEntity = new androidx.room.c(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `hash`(`path_hash`,`file_hash`,`file_path`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Position n is the n-th column in the INSERT text, so path_hash is 1 and tmp_5 is 8. A null
      // field goes through the one-argument a(position), and any other goes through a(position,
      // value). value must be non-null, since its fields are read without a check.
      public void a(SqliteStatement stmt, HashEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15059, new Class[]{SqliteStatement.class, HashEntity.class}, void.class).isSupported) {
          return;
        }if (value.pathHash == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.pathHash);
        }
        if (value.fileHash == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.fileHash);
        }
        if (value.filePath == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.filePath);
        }
        if (value.tmp1 == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.tmp1);
        }
        if (value.tmp2 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.tmp2);
        }
        if (value.tmp3 == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.tmp3);
        }
        if (value.tmp4 == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.tmp4);
        }
        if (value.tmp5 == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.tmp5);
        }
      }

      // Untyped entry that casts and forwards to the HashEntity overload, so an object of any
      // other type throws ClassCastException.
      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 15060, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (HashEntity) entity);
      }
    };
    this.__deletionAdapterOfHashEntity = new androidx.room.b(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        return "DELETE FROM `hash` WHERE `path_hash` = ?";
      }

      // Only pathHash is bound, at position 1, matching the single placeholder in the DELETE text.
      public void a(SqliteStatement stmt, HashEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15951, new Class[]{SqliteStatement.class, HashEntity.class}, void.class).isSupported) {
          return;
        }if (value.pathHash == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.pathHash);
        }
      }

      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 15952, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (HashEntity) entity);
      }
    };
  }

  /**
   * The whole array goes to the insertion helper in one call after __db.f(). __db.i() is reached
   * only if that call returns normally, while __db.g() in finally runs even when it throws.
   */
  @Override
  public void insert(HashEntity... hashEntities) {
    if (PatchProxy.proxy(new Object[]{hashEntities}, this, changeQuickRedirect, false, 15367, new Class[]{HashEntity[].class}, void.class).isSupported) {
      return;
    }__db.f();
    try {
      __insertionAdapterOfHashEntity.a(hashEntities);
      __db.i();
    } finally {
      __db.g();
    }
  }

  /**
   * fileName is used as a LIKE pattern, so % and _ inside it act as wildcards. With LIMIT 1 and no
   * ORDER BY, which of several matching rows comes back is not fixed, and no match gives null.
   */
  @Override
  public HashEntity findByName(String fileName) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 15371, new Class[]{String.class}, HashEntity.class);
    if (result.isSupported) {
      return (HashEntity) result.result;
    }final String _sql = "SELECT * FROM hash where file_path like ? LIMIT 1";
    // The 1 equals the number of ? placeholders in _sql; getAll in IgnoreDaoImpl passes 0 for a
    // query that has none.
    final androidx.room.m _statement = androidx.room.m.a(_sql, 1);
    if (fileName == null) {
      _statement.a(1);
    } else {
      _statement.a(1, fileName);
    }
    final Cursor _cursor = CursorUtil2.a(__db, _statement, false);
    try {
      // Columns are located by name, so the reads below do not depend on the order in which SELECT
      // * returns them.
      final int _cursorIndexOfPathHash = CursorUtil.a(_cursor, "path_hash");
      final int _cursorIndexOfFileHash = CursorUtil.a(_cursor, "file_hash");
      final int _cursorIndexOfFilePath = CursorUtil.a(_cursor, "file_path");
      final int _cursorIndexOfTmp1 = CursorUtil.a(_cursor, "tmp_1");
      final int _cursorIndexOfTmp2 = CursorUtil.a(_cursor, "tmp_2");
      final int _cursorIndexOfTmp3 = CursorUtil.a(_cursor, "tmp_3");
      final int _cursorIndexOfTmp4 = CursorUtil.a(_cursor, "tmp_4");
      final int _cursorIndexOfTmp5 = CursorUtil.a(_cursor, "tmp_5");
      final HashEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new HashEntity();
        _result.pathHash = _cursor.getString(_cursorIndexOfPathHash);
        _result.fileHash = _cursor.getString(_cursorIndexOfFileHash);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.tmp1 = _cursor.getString(_cursorIndexOfTmp1);
        _result.tmp2 = _cursor.getString(_cursorIndexOfTmp2);
        _result.tmp3 = _cursor.getString(_cursorIndexOfTmp3);
        _result.tmp4 = _cursor.getString(_cursorIndexOfTmp4);
        _result.tmp5 = _cursor.getString(_cursorIndexOfTmp5);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Inside finally, so the cursor is closed and _statement.a() is called on every exit, normal
      // or exceptional.
      _cursor.close();
      _statement.a();
    }
  }
}
