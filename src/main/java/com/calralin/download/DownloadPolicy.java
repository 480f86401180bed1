package com.calralin.download;

/**
 * What the host does at a task's start, completion and every event (DownloadDispatcher's callback).
 */
public interface DownloadPolicy {
    void removeTask(int taskId);

    void handleStart(DownloadTask downloadTask);

    void handleComplete(DownloadTask downloadTask);

    void handleCompleteFlagged(DownloadTask downloadTask, boolean flag);

    void handleDownloadEvent(DownloadTask downloadTask);
}
