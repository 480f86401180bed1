package com.syrenor.downloadlibrary;

import com.okdownload.DownloadInfo;

/**
 * The scheduler's direct callbacks (DownloadManager.getScheduler()), called on the download's own thread.
 */
public interface DownloadResultListener {
    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onDownloadStopped(DownloadInfo downloadInfo);

    void onDownloadFailed(String uri, DownloadInfo downloadInfo);

    void onCancel(long id);
}
