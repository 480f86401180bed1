/*
 * Writes rows of the mark table from MarkEntity objects. On the shared __db, the constructor
 * builds an INSERT OR REPLACE helper that binds seven fields by position, and a DELETE helper
 * keyed on file_hash. insert hands the full array to the first helper between __db.f() and
 * __db.g().
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkDaoImpl implements MarkDao {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final androidx.room.j_2 __db;

  private final androidx.room.c __insertionAdapterOfMarkEntity;

  private final androidx.room.b __deletionAdapterOfMarkEntity;

  public MarkDaoImpl(androidx.room.j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarkEntity = new androidx.room.c(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `mark`(`file_hash`,`file_path`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (?,?,?,?,?,?,?)";
      }

      // Positions run from file_hash at 1 to tmp_5 at 7, as in the INSERT column list. A null
      // field takes a(position) and any other takes a(position, value); value itself must be
      // non-null.
      public void a(SqliteStatement stmt, MarkEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 15897, new Class[]{SqliteStatement.class, MarkEntity.class}, void.class).isSupported) {
          return;
        }if (value.fileHash == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.fileHash);
        }
        if (value.filePath == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.filePath);
        }
        if (value.tmp1 == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.tmp1);
        }
        if (value.tmp2 == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.tmp2);
        }
        if (value.tmp3 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.tmp3);
        }
        if (value.tmp4 == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.tmp4);
        }
        if (value.tmp5 == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.tmp5);
        }
      }

      // Casts and forwards to the MarkEntity overload; an object of another type throws
      // ClassCastException.
      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 15898, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (MarkEntity) entity);
      }
    };
    this.__deletionAdapterOfMarkEntity = new androidx.room.b(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String a() {
        return "DELETE FROM `mark` WHERE `file_hash` = ?";
      }

      // Binds only fileHash, at position 1, matching the single placeholder in the DELETE text.
      public void a(SqliteStatement stmt, MarkEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14941, new Class[]{SqliteStatement.class, MarkEntity.class}, void.class).isSupported) {
          return;
        }if (value.fileHash == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.fileHash);
        }
      }

      @Override
      public void a(SqliteStatement statement, Object entity) {
        if (PatchProxy.proxy(new Object[]{statement, entity}, this, changeQuickRedirect, false, 14942, new Class[]{SqliteStatement.class, Object.class}, void.class).isSupported) {
          return;
        }a(statement, (MarkEntity) entity);
      }
    };
  }

  /**
   * __db.i() runs only if the helper call returns normally, while __db.g() in finally runs whether
   * or not it throws.
   */
  @Override
  public void insert(MarkEntity... markEntities) {
    if (PatchProxy.proxy(new Object[]{markEntities}, this, changeQuickRedirect, false, 16282, new Class[]{MarkEntity[].class}, void.class).isSupported) {
      return;
    }__db.f();
    try {
      __insertionAdapterOfMarkEntity.a(markEntities);
      __db.i();
    } finally {
      __db.g();
    }
  }
}
