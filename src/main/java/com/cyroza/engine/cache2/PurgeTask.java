/*
 * Trims the cache directory once it holds at least maxFiles entries. It sorts the files oldest
 * first and deletes the oldest tenth. Any file whose lock cannot be taken is skipped, so a file
 * that a download is still writing survives the purge.
 */
package com.cyroza.engine.cache2;

import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;

public final class PurgeTask implements Runnable {
    final ResumeCache cache;

    PurgeTask(ResumeCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        File[] files = cache.cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // With maxFiles 20, a directory of 25 files gives purgeCount 2, and one of 9 files is left
        // alone.
        if (files.length < cache.maxFiles) {
            return;
        }
        Arrays.sort(files, new LastModifiedComparator(cache));
        final int purgeCount = files.length / 10;
        for (int i = 0; i < purgeCount; i++) {
            final File f = files[i];
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(f, "rw");
                FileChannel channel = raf.getChannel();
                FileLock lock = channel.tryLock();
                // A null lock means another process is writing this file, so it stays in place.
                if (lock == null) {
                    channel.close();
                    raf.close();
                    continue;
                } else {
                    // The lock is released and the handles closed before the delete, so the file
                    // is no longer held open when it is removed.
                    lock.release();
                    channel.close();
                    raf.close();
                    f.delete();
                }
            } catch (IOException | OverlappingFileLockException e) {
                Logger.logError("ResumeLoadMgr", "doPurgeCache meets exception", e);
                IOUtils.closeQuietly(raf);
            }
        }
    }
}
