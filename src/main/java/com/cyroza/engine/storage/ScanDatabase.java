/*
 * Opens the "scan_result" SQLite database at schema version 15 and forwards each lifecycle
 * callback to every registered table definition. The tables are built once in the constructor from
 * TableDefinition's class list. Creation, upgrade and downgrade therefore all follow that list's
 * order: scan_cache, key_value, cloud_cache. Callers reach the database through a single lazily
 * created instance.
 */
package com.cyroza.engine.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public final class ScanDatabase extends SQLiteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ScanDatabase instance;
    /**
     * Table definition objects in registration order; filled only by registerTables.
     */
    private final List tables;

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1772, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every table receives the same version pair and decides for itself whether to rebuild.
        for (TableDefinition tableDefinition : (List<TableDefinition>) this.tables) {
            tableDefinition.downgrade(database, oldVersion, newVersion);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1771, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (TableDefinition tableDefinition : (List<TableDefinition>) this.tables) {
            tableDefinition.upgrade(database, oldVersion, newVersion);
        }
    }

    private ScanDatabase(Context context) {
        // A null cursor factory means the default cursors. Raising the version 15 is what triggers
        // onUpgrade on existing databases.
        super(context, "scan_result", (SQLiteDatabase.CursorFactory) null, 15);
        this.tables = new ArrayList();
        // Must run here so the list is full before any database open triggers onCreate, onUpgrade
        // or onDowngrade.
        registerTables();
    }

    /**
     * The method lock and the inner block use the same class monitor, so only one thread can
     * create the instance. The context passed first is the one kept, and later contexts are
     * ignored.
     */
    public static synchronized ScanDatabase getInstance(Context context) {
        ScanDatabase scanDatabase;
        synchronized (ScanDatabase.class) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1767, new Class[]{Context.class}, ScanDatabase.class);
            if (proxy.isSupported) {
                scanDatabase = (ScanDatabase) proxy.result;
            } else {
                if (instance == null) {
                    instance = new ScanDatabase(context);
                }
                scanDatabase = instance;
            }
        }
        return scanDatabase;
    }

    private void registerTables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each class is built with its public no-argument constructor.
        for (Class cls : (List<Class>) TableDefinition.getTableClasses()) {
            try {
                this.tables.add((TableDefinition) cls.getConstructor(new Class[0]).newInstance(new Object[0]));
            } catch (NoSuchMethodException e) {
                // Any reflection failure is rethrown unchecked with its cause attached, so the
                // constructor and getInstance fail instead of running with a missing table.
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("class '" + cls.getName() + "'doesn't contain constructor with context!");
                illegalArgumentException.initCause(e);
                throw illegalArgumentException;
            } catch (IllegalAccessException e) {
                RuntimeException runtimeException = new RuntimeException("failure to create instance for class '" + cls.getName());
                runtimeException.initCause(e);
                throw runtimeException;
            } catch (InstantiationException e) {
                RuntimeException runtimeException = new RuntimeException("failure to create instance for class '" + cls.getName());
                runtimeException.initCause(e);
                throw runtimeException;
            } catch (InvocationTargetException e) {
                RuntimeException runtimeException = new RuntimeException("failure to create instance for class '" + cls.getName());
                runtimeException.initCause(e);
                throw runtimeException;
            }
        }
    }

    public final List getTableNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A fresh list is built on each call, in registration order.
        ArrayList arrayList = new ArrayList();
        for (TableDefinition tableDefinition : (List<TableDefinition>) this.tables) {
            arrayList.add(tableDefinition.getTableName());
        }
        return arrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 1770, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on a new database and executes each table's create statement in turn.
        for (TableDefinition tableDefinition : (List<TableDefinition>) this.tables) {
            tableDefinition.createTable(database);
        }
    }
}
