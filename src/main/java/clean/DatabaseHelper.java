/*
 * SQLite helper for a database made of the given TableSpec list, opened against the application
 * context at schema version 3. On first creation it runs each spec's create statement in list
 * order. On a version change it lets each spec migrate itself. openWritable and openReadable turn
 * any open failure, including one raised inside onCreate or onUpgrade, into a null result.
 */
package clean;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion((byte) 0);
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * List order is the order in which tables are created and upgraded.
     */
    private final List<TableSpec> tables;

    /**
     * Passes a null cursor factory and version 3; for example, an existing database stored at
     * version 2 triggers onUpgrade(db, 2, 3) on the next open.
     */
    public DatabaseHelper(List<? extends TableSpec> tables, String name) {
        super(AppContextHolder.getContext(), name, null, 3);
        this.tables = (List<TableSpec>) tables;
    }

    /**
     * getWritableDatabase may create or upgrade the file and so run onCreate or onUpgrade; every
     * exception is swallowed, so callers must handle null.
     */
    public final SQLiteDatabase openWritable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same null-on-failure rule as openWritable.
     */
    public final SQLiteDatabase openReadable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2775, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        try {
            return getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 2776, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first failing statement ends the loop and is rethrown, so the creation transaction
        // rolls back, no version is recorded, and onCreate runs again on the next open.
        try {
            for (TableSpec tableSpec : this.tables) {
                db.execSQL(tableSpec.createStatement());
            }
        } catch (Exception unused) {
            throw new RuntimeException(unused);
        }
    }

    /**
     * Every spec receives the same old and new versions and decides for itself what to migrate.
     * Exceptions are not caught here, so they leave the version unchanged and surface as null from
     * openWritable or openReadable.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2777, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (TableSpec tableSpec : this.tables) {
            tableSpec.upgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Holds no members; the byte argument of the public constructor is ignored.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
