/*
 * Defines the key_value table, a name-to-value store with an update time. Its rows are kept across
 * every schema change, because both upgrade and the inherited downgrade do nothing.
 */
package com.cyroza.engine.storage;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyValueTable extends TableDefinition {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final String getCreateSql() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], String.class);
        // name is the primary key and both name and value must be non-null, so an insert that
        // lacks either one fails.
        return proxy.isSupported ? (String) proxy.result : new StringBuilder(66).append("CREATE TABLE key_value( name TEXT PRIMARY KEY NOT NULL,value TEXT NOT NULL,update_time FLOAT );").toString();
    }

    @Override
    public final String getTableName() {
        return "key_value";
    }

    /**
     * Leaves the table and its rows as they are on every version change.
     */
    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
