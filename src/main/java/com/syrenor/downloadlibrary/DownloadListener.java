package com.syrenor.downloadlibrary;

import com.okdownload.DownloadInfo;

/**
 * Callbacks of DownloadManager.addListener/addObserver, one per broadcast of DownloadStatusReceiver.
 */
public interface DownloadListener {
    void onCompleted(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo);

    void onProgressChanged(DownloadInfo downloadInfo);

    void onWaiting(DownloadInfo downloadInfo);

    void onPausedByUser(DownloadInfo downloadInfo);

    void onCancelled(DownloadInfo downloadInfo);

    void onCreated(long id);

    void onStarted(long id);

    void onPending(long id);
}
