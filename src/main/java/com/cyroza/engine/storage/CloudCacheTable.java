/*
 * Defines the cloud_cache table for the scan database: its name, its create statement and how it
 * reacts to schema version changes. An upgrade that crosses into version 15, or any downgrade,
 * drops the table and recreates it empty, which discards every cached row.
 */
package com.cyroza.engine.storage;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CloudCacheTable extends TableDefinition {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade that crosses version 15 rebuilds the table. A move from 14 to 15 drops
        // and recreates it, while 15 to 16 or 10 to 14 return here and keep the data.
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1765, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || oldVersion >= 15 || newVersion < 15) {
            return;
        }
        database.execSQL("drop table if exists cloud_cache");
        database.execSQL(getCreateSql());
    }

    @Override
    public final String getCreateSql() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1764, new Class[0], String.class);
        // fast_hash is the primary key, so there is one row per fast hash. The value 100 is only
        // the builder's starting capacity.
        return proxy.isSupported ? (String) proxy.result : new StringBuilder(100).append("CREATE TABLE cloud_cache ( fast_hash TEXT PRIMARY KEY,path TEXT,pkg TEXT,hash TEXT,cert_hash TEXT,app_name TEXT,language TEXT,virus_name TEXT,danger_level INT,category INT,state INT,modify_time FLOAT );").toString();
    }

    @Override
    public final void downgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1766, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base downgrade does nothing, so this call has no effect.
        super.downgrade(database, oldVersion, newVersion);
        // Example: 15 to 14 rebuilds the table with the current schema, while equal versions keep
        // it.
        if (oldVersion <= newVersion) {
            return;
        }
        database.execSQL("drop table if exists cloud_cache");
        database.execSQL(getCreateSql());
    }

    @Override
    public final String getTableName() {
        return "cloud_cache";
    }
}
