/*
 * Defines the scan_cache table for the scan database: its name, its create statement and how it
 * reacts to schema version changes. An upgrade that crosses into version 15, or any downgrade,
 * drops the table and recreates it empty, which loses all stored scan results.
 */
package com.cyroza.engine.storage;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScanCacheTable extends TableDefinition {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Example: 14 to 15 rebuilds the table, while 15 to 16 or 12 to 14 return here and keep
        // the rows.
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1760, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || oldVersion >= 15 || newVersion < 15) {
            return;
        }
        database.execSQL("drop table if exists scan_cache");
        database.execSQL(getCreateSql());
    }

    @Override
    public final String getCreateSql() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], String.class);
        // Each row gets an autoincrementing _id. The pkg, path and hash columns have no uniqueness
        // constraint, so the same app can appear in several rows.
        return proxy.isSupported ? (String) proxy.result : new StringBuilder(119).append("CREATE TABLE scan_cache ( _id INTEGER primary key autoincrement , sd_flag INTEGER, pkg TEXT, path TEXT, fast_hash TEXT, hash TEXT, cert_hash TEXT, app_name TEXT, language TEXT, lib_ver TEXT, engine_ver TEXT, scan_hash TEXT, virus_name TEXT);").toString();
    }

    @Override
    public final void downgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1761, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base downgrade does nothing, so this call has no effect.
        super.downgrade(database, oldVersion, newVersion);
        // Example: 15 to 14 drops and recreates the table, while equal versions keep it.
        if (oldVersion <= newVersion) {
            return;
        }
        database.execSQL("drop table if exists scan_cache");
        database.execSQL(getCreateSql());
    }

    @Override
    public final String getTableName() {
        return "scan_cache";
    }
}
