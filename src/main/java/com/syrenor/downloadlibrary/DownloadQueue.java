package com.syrenor.downloadlibrary;

import java.util.LinkedHashMap;
import java.util.Map;

import clean.AppContextHolder;

/**
 * Runs the enqueued downloads, at most DownloadSettings.getMaxConcurrent at a time; the rest wait
 * in order until a running one is removed.
 */
public class DownloadQueue {
    private static final DownloadQueue instance = new DownloadQueue();
    private final Map<Long, DownloadEntry> waiting = new LinkedHashMap<>();
    private final Map<Long, DownloadEntry> running = new LinkedHashMap<>();

    public static DownloadQueue getInstance() {
        return instance;
    }

    public synchronized boolean isQueued(long id) {
        return waiting.containsKey(id) || running.containsKey(id);
    }

    public synchronized void enqueue(DownloadEntry task) {
        if (!isQueued(task.downloadId)) {
            waiting.put(task.downloadId, task);
            startNext();
        }
    }

    public synchronized void removeTask(long id) {
        waiting.remove(id);
        if (running.remove(id) != null) {
            startNext();
        }
    }

    private void startNext() {
        int max = DownloadSettings.getMaxConcurrent(AppContextHolder.getContext());
        while (running.size() < max && !waiting.isEmpty()) {
            DownloadEntry task = waiting.values().iterator().next();
            waiting.remove(task.downloadId);
            running.put(task.downloadId, task);
            task.beginDownload();
        }
    }
}
