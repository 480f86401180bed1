package com.syrenor.downloadlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The downloads table (content://&lt;package&gt;.okdownload/my_downloads[/id]) and each download's
 * request headers (.../my_downloads/id/headers).
 */
public class DownloadProviderBase extends ContentProvider {
    private static final String TABLE = "downloads";
    private static final String HEADERS_TABLE = "request_headers";
    private static final String[] COLUMNS = {
            "_id", "uri", "method", "entity", "no_integrity", "hint", "otaupdate", "_data", "mimetype",
            "destination", "no_system", "visibility", "control", "status", "numfailed", "lastmod",
            "notificationpackage", "notificationclass", "notificationextras", "cookiedata", "useragent",
            "referer", "total_bytes", "current_bytes", "etag", "uid", "otheruid", "title", "description",
            "scanned", "is_public_api", "allow_roaming", "allowed_network_types", "is_visible_in_downloads_ui",
            "bypass_recommended_size_limit", "mediaprovider_uri", "deleted", "errorMsg", "threads_msg",
            "download_thread_num", "download_type", "origin_path", "remark", "video_cover", "video_duration",
            "m3u8_list", "is_move_file", "is_support_range", "uri_location"};
    private static final Set<String> WHERE_COLUMNS = new HashSet<>(Arrays.asList(COLUMNS));
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOAD_ID = 2;
    private static final int HEADERS = 3;

    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "okdownloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 1; i < COLUMNS.length; i++) {
                String column = COLUMNS[i];
                boolean text = Arrays.asList("uri", "entity", "hint", "otaupdate", "_data", "mimetype",
                        "notificationpackage", "notificationclass", "notificationextras", "cookiedata", "useragent",
                        "referer", "etag", "title", "description", "mediaprovider_uri", "errorMsg", "threads_msg",
                        "origin_path", "remark", "video_cover", "video_duration", "m3u8_list", "uri_location").contains(column);
                sql.append(", ").append(column).append(text ? " TEXT" : " INTEGER NOT NULL DEFAULT 0");
            }
            sql.append(")");
            db.execSQL(sql.toString());
            db.execSQL("CREATE TABLE " + HEADERS_TABLE + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " download_id INTEGER NOT NULL, header TEXT NOT NULL, value TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = DownloadContract.StatusRules.getAuthority(getContext());
        matcher.addURI(authority, "my_downloads", DOWNLOADS);
        matcher.addURI(authority, "my_downloads/#", DOWNLOAD_ID);
        matcher.addURI(authority, "my_downloads/#/headers", HEADERS);
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case DOWNLOADS:
                return "vnd.android.cursor.dir/download";
            case DOWNLOAD_ID:
                return "vnd.android.cursor.item/download";
            default:
                return null;
        }
    }

    private static String where(Uri uri, String selection, int match) {
        if (match != DOWNLOAD_ID) {
            return selection;
        }
        String idClause = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? idClause : idClause + " AND (" + selection + ")";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        ContentValues row = new ContentValues(values);
        List<String> headers = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getKey().startsWith("http_header_")) {
                headers.add(String.valueOf(entry.getValue()));
                row.remove(entry.getKey());
            }
        }
        row.put("lastmod", System.currentTimeMillis());
        row.put("uid", Binder.getCallingUid());
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(TABLE, null, row);
        if (id == -1) {
            return null;
        }
        for (String header : headers) {
            int colon = header.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            ContentValues headerRow = new ContentValues();
            headerRow.put("download_id", id);
            headerRow.put("header", header.substring(0, colon).trim());
            headerRow.put("value", header.substring(colon + 1).trim());
            db.insert(HEADERS_TABLE, null, headerRow);
        }
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        DownloadManager manager = DownloadManager.getInstance(getContext());
        if (manager.autoStart) {
            manager.startService(false);
        }
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int match = matcher.match(uri);
        if (match == HEADERS) {
            return db.query(HEADERS_TABLE, new String[]{"header", "value"}, "download_id=?",
                    new String[]{uri.getPathSegments().get(1)}, null, null, null);
        }
        if (match != DOWNLOADS && match != DOWNLOAD_ID) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        DownloadUtils.checkWhereClause(selection, WHERE_COLUMNS);
        Cursor cursor = db.query(TABLE, projection, where(uri, selection, match), selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        if (match != DOWNLOADS && match != DOWNLOAD_ID) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection, match);
        ContentValues row = new ContentValues(values);
        int count = 0;
        if (row.containsKey("header") || row.containsKey("value")) {
            row.remove("header");
            row.remove("value");
            Cursor ids = db.query(TABLE, new String[]{"_id"}, where, selectionArgs, null, null, null);
            while (ids.moveToNext()) {
                count += db.delete(HEADERS_TABLE, "download_id=?", new String[]{ids.getString(0)});
            }
            ids.close();
        }
        if (row.size() > 0) {
            count = db.update(TABLE, row, where, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        if (match != DOWNLOADS && match != DOWNLOAD_ID) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection, match);
        Cursor rows = db.query(TABLE, new String[]{"_id", "_data", "is_move_file"}, where, selectionArgs, null, null, null);
        while (rows.moveToNext()) {
            db.delete(HEADERS_TABLE, "download_id=?", new String[]{rows.getString(0)});
            String path = rows.getString(1);
            if (path != null && rows.getInt(2) == 0) {
                new File(path).delete();
            }
        }
        rows.close();
        int count = db.delete(TABLE, where, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
