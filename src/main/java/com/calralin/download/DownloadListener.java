/*
 * Defines the callbacks a download task reports to: lifecycle changes, progress, and speed, each
 * given the task, with byte counts as int. DownloadTaskManager stores the task id through
 * setTaskId when it attaches the listener.
 */
package com.calralin.download;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by DownloadTaskManager.addListeners; a listener attached to several tasks keeps only the
     * last id.
     */
    protected int taskId;

    public abstract void onTaskBlockProgress(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    public abstract void onTaskCancelled(DownloadTask downloadTask);

    /**
     * Completion carries an etag string and a boolean flag alongside the final byte counts.
     */
    public abstract void onTaskCompleted(DownloadTask downloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    public abstract void onTaskFailed(DownloadTask downloadTask, Throwable throwable);

    public abstract void onTaskPaused(DownloadTask downloadTask);

    public abstract void onTaskPending(DownloadTask downloadTask);

    public abstract void onTaskProgress(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    public abstract void onTaskRemoved(DownloadTask downloadTask);

    public abstract void onTaskResumed(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    public abstract void onTaskSpeedUpdate(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    public abstract void onTaskStarted(DownloadTask downloadTask);

    public abstract void onTaskWaiting(DownloadTask downloadTask);

    /**
     * Final, so subclasses cannot change how the id is recorded.
     */
    public final void setTaskId(int id) {
        this.taskId = id;
    }
}
