package clean;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import appmonitor.receiver.PackageChangeReceiver;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The package sync of the data service: keeps the local list of installed packages (table
 * packages, made whole once, then kept by the package broadcasts: flag "h_s_a_l"), records each
 * published change (table events: its type and PackageTable bytes) and sends the records that wait
 * to the data url, oldest first, as POST url?type=N; a record leaves once the server took it.
 */
public class PackageSyncer {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    final Context context;
    private final SQLiteOpenHelper db;
    private PackageChangeReceiver receiver;
    private volatile String url;

    PackageSyncer(Context context) {
        this.context = context;
        this.db = new SQLiteOpenHelper(context, "package_sync.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE packages (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT UNIQUE, version_name TEXT, version_code INTEGER, package_type INTEGER, data_app_dir TEXT, app_name TEXT, apk_size INTEGER, install_time INTEGER, update_time INTEGER, installer TEXT, share_id INTEGER, event_time INTEGER)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Listens to package changes, makes the local list whole the first time and sends what waits.
     */
    public synchronized void start(String dataUrl) {
        this.url = dataUrl;
        if (this.receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.receiver = new PackageChangeReceiver(context);
        context.registerReceiver(this.receiver, filter);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!Flags.isFlagOn(context, "h_s_a_l")) {
                        PackageManager packageManager = context.getPackageManager();
                        List<PackageRecord> all = new ArrayList<>();
                        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                            all.add(new PackageRecord(packageManager, new PackageScanner.Info(packageInfo)));
                        }
                        updateLocalList(all, null, null);
                        Flags.set(context, new String[]{"h_s_a_l"});
                    }
                    send();
                } catch (Exception e) {
                    Log.w("PackageSyncer", "sync failed", e);
                }
            }
        });
    }

    public List<PackageRecord> getPackages() {
        List<PackageRecord> list = new ArrayList<>();
        Cursor cursor = db.getReadableDatabase().query("packages", null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                PackageRecord info = new PackageRecord();
                info.recordId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                info.versionName = cursor.getString(cursor.getColumnIndexOrThrow("version_name"));
                info.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"));
                info.packageType = (byte) cursor.getInt(cursor.getColumnIndexOrThrow("package_type"));
                info.dataAppDir = cursor.getString(cursor.getColumnIndexOrThrow("data_app_dir"));
                info.appName = cursor.getString(cursor.getColumnIndexOrThrow("app_name"));
                info.apkSize = cursor.getLong(cursor.getColumnIndexOrThrow("apk_size"));
                info.installTime = cursor.getLong(cursor.getColumnIndexOrThrow("install_time"));
                info.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                info.installer = cursor.getString(cursor.getColumnIndexOrThrow("installer"));
                info.shareId = cursor.getLong(cursor.getColumnIndexOrThrow("share_id"));
                info.eventTime = cursor.getLong(cursor.getColumnIndexOrThrow("event_time"));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Adds, rewrites (by record id) and drops entries of the local list; any list may be null.
     */
    public synchronized void updateLocalList(List<PackageRecord> added, List<PackageRecord> replaced, List<PackageRecord> removed) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.beginTransaction();
        try {
            if (added != null) {
                for (PackageRecord info : added) {
                    info.recordId = database.insertWithOnConflict("packages", null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            if (replaced != null) {
                for (PackageRecord info : replaced) {
                    database.update("packages", values(info), "_id = ?", new String[]{String.valueOf(info.recordId)});
                }
            }
            if (removed != null) {
                for (PackageRecord info : removed) {
                    database.delete("packages", "_id = ?", new String[]{String.valueOf(info.recordId)});
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private static ContentValues values(PackageRecord info) {
        ContentValues values = new ContentValues();
        values.put("package_name", info.packageName);
        values.put("version_name", info.versionName);
        values.put("version_code", info.versionCode);
        values.put("package_type", info.packageType);
        values.put("data_app_dir", info.dataAppDir);
        values.put("app_name", info.appName);
        values.put("apk_size", info.apkSize);
        values.put("install_time", info.installTime);
        values.put("update_time", info.updateTime);
        values.put("installer", info.installer);
        values.put("share_id", info.shareId);
        values.put("event_time", info.eventTime);
        return values;
    }

    /**
     * Records a finished PackageTable buffer with its change type (6 added, 7 removed, 8 replaced).
     */
    public void publish(FlatBufferBuilder builder, int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", builder.sizedByteArray());
        db.getWritableDatabase().insert("events", null, values);
    }

    /**
     * Sends the waiting records on the sync thread.
     */
    public void upload() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send();
                } catch (Exception e) {
                    Log.w("PackageSyncer", "sync failed", e);
                }
            }
        });
    }

    private void send() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Cursor cursor = db.getReadableDatabase().query("events", new String[]{"_id", "type", "data"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                if (!post(url + "?type=" + cursor.getInt(1), cursor.getBlob(2))) {
                    return;
                }
                db.getWritableDatabase().delete("events", "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }

    private static boolean post(String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w("PackageSyncer", "send failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
