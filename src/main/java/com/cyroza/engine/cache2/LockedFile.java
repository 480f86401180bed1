/*
 * Holds one file opened for appending, its channel and the result of a non-blocking exclusive lock
 * attempt. Callers call open first and then check getLock, which is null when another process
 * already holds the lock. close shuts the channel and stream; closing the channel also drops any
 * lock taken through it.
 */
package com.cyroza.engine.cache2;

import com.cyroza.engine.util.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class LockedFile implements Closeable {
    private final File file;
    private FileOutputStream outputStream;
    private FileChannel channel;
    private FileLock lock;

    LockedFile(File file) {
        this.file = file;
    }

    public final void open() throws IOException {
        // Append mode keeps the bytes already in the file, which a resumed download continues
        // from.
        outputStream = new FileOutputStream(file, true);
        channel = outputStream.getChannel();
        // tryLock returns null when another process holds a lock, and it throws
        // OverlappingFileLockException when this JVM already holds one.
        lock = channel.tryLock();
    }

    public final File getFile() {
        return file;
    }

    public final FileChannel getChannel() {
        return channel;
    }

    @Override
    public final void close() {
        IOUtils.closeQuietly(channel);
        IOUtils.closeQuietly(outputStream);
    }

    public final FileLock getLock() {
        return lock;
    }
}
