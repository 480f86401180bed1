package com.syrenor.downloadlibrary;

import android.content.Context;

import java.io.File;

/**
 * Checks, before bytes are written, that the download's volume has room for them.
 */
public class ProgressNotifier {
    private static ProgressNotifier instance;

    private ProgressNotifier() {
    }

    public static synchronized ProgressNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressNotifier();
        }
        return instance;
    }

    private static long usableSpace(String path) {
        File dir = new File(path).getParentFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? Long.MAX_VALUE : dir.getUsableSpace();
    }

    public void updateFilePath(int destination, String path, long contentLength) throws DownloadException {
        if (path != null && contentLength > 0 && usableSpace(path) < contentLength) {
            throw new DownloadException(198, "insufficient space for " + contentLength + " bytes");
        }
    }

    public void beginWrite(int destination, String path, long length) throws DownloadException {
        if (path != null && usableSpace(path) < length + StorageChecker.MIN_FREE_BYTES / 10) {
            throw new DownloadException(198, "insufficient space while writing");
        }
    }

    public void abortWrite(int destination, String path, long length) throws DownloadException {
        beginWrite(destination, path, length);
    }
}
