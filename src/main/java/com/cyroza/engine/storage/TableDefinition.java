/*
 * Base for one table of the scan database: subclasses supply the table name and the create
 * statement, and may override upgrade and downgrade, which do nothing here. A static list names
 * the concrete table classes that ScanDatabase instantiates.
 */
package com.cyroza.engine.storage;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class TableDefinition implements BaseColumns {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The order of this list decides the order in which tables are created and migrated.
     */
    private static final List tableClasses = new ArrayList();

    public abstract String getCreateSql();

    public abstract String getTableName();

    static {
        // Each class listed needs a public no-argument constructor, since it is built by
        // reflection.
        tableClasses.add(ScanCacheTable.class);
        tableClasses.add(KeyValueTable.class);
        tableClasses.add(CloudCacheTable.class);
    }

    public static List getTableClasses() {
        return tableClasses;
    }

    public final void createTable(SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 1762, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The statements have no IF NOT EXISTS, so this throws if the table already exists.
        database.execSQL(getCreateSql());
    }

    /**
     * The default keeps the table unchanged across version changes.
     */
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void downgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
