package clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;
import org.zenlatec.analytics.AnalyticsConfigBase;
import org.zenlatec.analytics.AnalyticsSetting;

import tracking.event.model.TrackEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records analytics events (table events of analytics.db) and uploads them in batches: once
 * MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE events wait, up to MAX_EVENT_COUNT_FOR_UPLOAD of them
 * go, one EventBatch (FlatBuffers) per logger name, to the primary URL or else the secondary one.
 * After a failed upload the next waits MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE.
 */
public class AnalyticsLogger {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Map<String, AnalyticsLogger> loggers = new LinkedHashMap<>();
    private static AnalyticsConfigBase config;
    private static Store store;
    private static long lastFailure;
    private final String name;

    AnalyticsLogger(String name) {
        this.name = name;
    }

    static synchronized void setConfig(Context context, AnalyticsConfigBase analyticsConfig) {
        config = analyticsConfig;
        if (store == null) {
            store = new Store(context.getApplicationContext());
        }
    }

    public static AnalyticsLogger getDefault() {
        return getByName("default");
    }

    public static synchronized AnalyticsLogger getByName(String name) {
        AnalyticsLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new AnalyticsLogger(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    /**
     * Records the event with the registered common parameters; nothing is kept before analytics
     * is initialized or while it is switched off.
     */
    public void logEvent(final int eventId, Bundle bundle) {
        if (store == null || !AnalyticsSetting.ENABLE_ALEX.isOn()) {
            return;
        }
        final Bundle values = new Bundle();
        DownloadStats.getInstance().fillParams(values);
        if (bundle != null) {
            values.putAll(bundle);
        }
        final long time = System.currentTimeMillis();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                for (String key : values.keySet()) {
                    try {
                        json.put(key, String.valueOf(values.get(key)));
                    } catch (Exception e) {
                    }
                }
                ContentValues cv = new ContentValues();
                cv.put("name", eventId);
                cv.put("module", name);
                cv.put("time", time);
                cv.put("value", json.toString());
                store.getWritableDatabase().insert("events", null, cv);
                if (store.count() >= AnalyticsSetting.MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE.getTotalMillis()) {
                    uploadNow();
                }
            }
        });
    }

    /**
     * Uploads one batch on the worker thread.
     */
    public static void upload() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                uploadNow();
            }
        });
    }

    static boolean uploadNow() {
        if (store == null || config == null) {
            return false;
        }
        long wait = AnalyticsSetting.MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE.getTotalMillis();
        if (lastFailure > 0 && System.currentTimeMillis() - lastFailure < wait) {
            return false;
        }
        int max = (int) AnalyticsSetting.MAX_EVENT_COUNT_FOR_UPLOAD.getTotalMillis();
        Map<String, List<TrackEvent>> batches = new LinkedHashMap<>();
        Map<String, List<Long>> moduleIds = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = store.getReadableDatabase().query("events", null, null, null, null, null, "_id", String.valueOf(max));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                String module = cursor.getString(cursor.getColumnIndexOrThrow("module"));
                List<Long> idList = moduleIds.get(module);
                if (idList == null) {
                    idList = new ArrayList<>();
                    moduleIds.put(module, idList);
                }
                idList.add(ids.get(ids.size() - 1));
                List<TrackEvent> list = batches.get(module);
                if (list == null) {
                    list = new ArrayList<>();
                    batches.put(module, list);
                }
                list.add(new TrackEvent(cursor.getInt(cursor.getColumnIndexOrThrow("name")), cursor.getLong(cursor.getColumnIndexOrThrow("time")), 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("value")), AppContextHolder.getVersionCode(),
                        String.valueOf(AppContextHolder.getVersionName()), AppContextHolder.getChannel(), module));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, List<TrackEvent>> batch : batches.entrySet()) {
            byte[] body = new EventBatch(batch.getKey(), batch.getValue()).toBytes();
            if (!post(config.getPrimaryServerUrl(), batch.getKey(), body) && !post(config.getSecondaryServerUrl(), batch.getKey(), body)) {
                lastFailure = System.currentTimeMillis();
                return false;
            }
            for (Long id : moduleIds.get(batch.getKey())) {
                store.getWritableDatabase().delete("events", "_id=?", new String[]{String.valueOf(id)});
            }
        }
        lastFailure = 0;
        return true;
    }

    private static boolean post(String url, String batchName, byte[] body) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + "?name=" + URLEncoder.encode(batchName, "UTF-8")
                    + "&app=" + URLEncoder.encode(String.valueOf(AppContextHolder.getAppId()), "UTF-8")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "analytics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name INTEGER, module TEXT, time INTEGER, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        long count() {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }
}
