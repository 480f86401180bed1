package com.syrenor.downloadlibrary;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Before a download's threads start: asks the server for the file's size, type, ETag and whether
 * it serves byte ranges, picks the file path, then lets the task split its ranges (reset()).
 */
public class FileInfoFetcher extends Thread {
    private final Context context;
    private final DownloadEntry task;
    private final ProgressNotifier notifier;

    public FileInfoFetcher(Context context, DownloadEntry task, ProgressNotifier notifier) {
        super("FileInfoFetcher");
        this.context = context;
        this.task = task;
        this.notifier = notifier;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        int responseCode = -1;
        try {
            connection = (HttpURLConnection) new URL(task.uri).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(DownloadSettings.getTimeoutMillis(context));
            connection.setReadTimeout(DownloadSettings.getTimeoutMillis(context));
            for (Pair<String, String> header : task.getHeaders()) {
                if (!TextUtils.isEmpty(header.first) && !TextUtils.isEmpty(header.second)) {
                    connection.addRequestProperty(header.first, header.second);
                }
            }
            if (task.userAgent != null) {
                connection.setRequestProperty("User-Agent", task.userAgent);
            }
            connection.setRequestProperty("Range", "bytes=0-");
            responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                DownloadException.fromHttpResponse(responseCode, connection.getResponseMessage());
            }
            long total = -1;
            String contentRange = connection.getHeaderField("Content-Range");
            if (responseCode == 206 && contentRange != null && contentRange.lastIndexOf('/') >= 0) {
                try {
                    total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException e) {
                    total = -1;
                }
            }
            if (total < 0 && connection.getHeaderField("Transfer-Encoding") == null) {
                total = DownloadThread.getHeaderLong(connection, "Content-Length", -1L);
            }
            task.totalBytes = total;
            task.isSupportRange = responseCode == 206 || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
            task.etag = connection.getHeaderField("ETag");
            if (task.mimeType == null) {
                task.mimeType = DownloadThread.normalizeMimeType(connection.getContentType());
            }
            String location = connection.getURL().toString();
            if (!location.equals(task.uri)) {
                task.uriLocation = location;
            }
            String path = task.filePath;
            if (TextUtils.isEmpty(path)) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = new File(context.getFilesDir(), "download");
                }
                String name = connection.getURL().getPath();
                path = new File(dir, name.substring(name.lastIndexOf('/') + 1)).getAbsolutePath();
            }
            task.filePath = DownloadUtils.resolveDownloadPath(context, path, task.uri, task.userAgent,
                    connection.getHeaderField("Content-Disposition"), task.mimeType, task.destination, total, notifier);
            File parent = new File(task.filePath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            task.reset();
        } catch (DownloadException e) {
            task.sendFinishMessage(e.getCode(), responseCode, e.getMessage());
        } catch (IOException e) {
            task.sendFinishMessage(495, responseCode, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
