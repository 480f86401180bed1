package com.calralin.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.okdownload.DownloadInfo;
import com.syrenor.downloadlibrary.DownloadContract;
import com.syrenor.downloadlibrary.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One download of the SDK (an ad's APK), run by the app's download library. Its status codes are
 * the file downloader's: 1 pending, 6 started, 3 progress, 5 waiting to retry, -2 paused,
 * -1 failed, -3 completed.
 */
public class DownloadTask implements com.syrenor.downloadlibrary.DownloadListener {
    private DownloadRequest request;
    private final int id;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private String targetFilePath;
    private long downloadId = -1;
    private volatile int status;
    private volatile long statusUpdateTime = System.currentTimeMillis();
    private volatile boolean canceled;
    private boolean resumed;
    private int soFarBytes;
    private int totalBytes;

    public static class DownloadRequest {
        private final String downloadUrl;
        private Object tag;

        public DownloadRequest(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public DownloadRequest setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    public DownloadTask(DownloadRequest request) {
        this.request = request;
        this.targetFilePath = new File(DownloadEnv.getDownloadDir(), Uri.parse(request.getDownloadUrl()).getLastPathSegment()).getPath();
        this.id = (request.getDownloadUrl() + targetFilePath).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return request.getDownloadUrl();
    }

    public Object getTag() {
        return request.tag;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public int getStatus() {
        return status;
    }

    public long getStatusUpdateTime() {
        return statusUpdateTime;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListener() {
        listeners.clear();
    }

    public void submit() {
        Context context = DownloadEnv.getAppContext();
        File target = new File(targetFilePath);
        DownloadManager manager = DownloadManager.getInstance(context);
        downloadId = manager.enqueue(new DownloadManager.DownloadRequest(Uri.parse(request.getDownloadUrl()))
                .setDestinationDir(target.getParent(), target.getName())
                .setAllowedNetworkTypes(-1)
                .setTitle(target.getName()));
        if (downloadId >= 0) {
            manager.addObserver(downloadId, this);
        }
    }

    private void updateRow(ContentValues values) {
        Context context = DownloadEnv.getAppContext();
        context.getContentResolver().update(ContentUris.withAppendedId(
                DownloadContract.StatusRules.getContentUri(context), downloadId), values, null, null);
    }

    public void userPause() {
        ContentValues values = new ContentValues();
        values.put("control", 1);
        updateRow(values);
    }

    public void resume(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            request = downloadRequest;
        }
        if (status == -2 || status == -1) {
            resumed = true;
            ContentValues values = new ContentValues();
            values.put("control", 0);
            values.put("status", 190);
            updateRow(values);
            for (DownloadListener listener : listeners) {
                listener.onTaskResumed(this, soFarBytes, totalBytes);
            }
        }
    }

    public void cancel() {
        canceled = true;
        DownloadManager.getInstance(DownloadEnv.getAppContext()).delete(downloadId);
        for (DownloadListener listener : listeners) {
            listener.onTaskCancelled(this);
        }
    }

    private void changeStatus(int newStatus, DownloadInfo info) {
        status = newStatus;
        statusUpdateTime = System.currentTimeMillis();
        if (info != null) {
            soFarBytes = (int) info.currentBytes;
            totalBytes = (int) info.totalBytes;
        }
        DownloadDispatcher.getInstance().dispatchDownloadEvent(this);
    }

    @Override
    public void onPending(long id) {
        changeStatus(1, null);
        for (DownloadListener listener : listeners) {
            listener.onTaskPending(this);
        }
    }

    @Override
    public void onStarted(long id) {
        changeStatus(6, null);
        DownloadDispatcher.getInstance().dispatchStart(this);
        for (DownloadListener listener : listeners) {
            listener.onTaskStarted(this);
        }
    }

    @Override
    public void onProgressChanged(DownloadInfo info) {
        changeStatus(3, info);
        for (DownloadListener listener : listeners) {
            listener.onTaskProgress(this, soFarBytes, totalBytes);
        }
    }

    @Override
    public void onCompleted(DownloadInfo info) {
        targetFilePath = info.savePath;
        changeStatus(-3, info);
        soFarBytes = totalBytes;
        for (DownloadListener listener : listeners) {
            listener.onTaskCompleted(this, null, resumed, soFarBytes, totalBytes);
        }
        DownloadDispatcher.getInstance().dispatchComplete(this);
    }

    @Override
    public void onFailed(DownloadInfo info) {
        changeStatus(-1, info);
        for (DownloadListener listener : listeners) {
            listener.onTaskFailed(this, new IOException("download failed with status " + info.status + ": " + info.errorMsg));
        }
    }

    @Override
    public void onWaiting(DownloadInfo info) {
        changeStatus(5, info);
        for (DownloadListener listener : listeners) {
            listener.onTaskWaiting(this);
        }
    }

    @Override
    public void onPausedByUser(DownloadInfo info) {
        changeStatus(-2, info);
        for (DownloadListener listener : listeners) {
            listener.onTaskPaused(this);
        }
    }

    @Override
    public void onCancelled(DownloadInfo info) {
        for (DownloadListener listener : listeners) {
            listener.onTaskRemoved(this);
        }
    }

    @Override
    public void onCreated(long id) {
    }
}
