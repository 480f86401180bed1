/*
 * Downloads a URL into a cache file named by the URL's hash code, resumes from whatever bytes an
 * earlier attempt left there, and moves the file to the destination once it is complete. download
 * takes an exclusive lock through getLockedCacheFile and sends a Range request when the file is
 * not empty. It streams the body through downloadToChannel, then releases the lock and queues a
 * PurgeTask on one shared thread. ResumeCacheBuilder fills in the fields before use.
 */
package com.cyroza.engine.cache2;

import com.cyroza.engine.dispatch.Dispatcher;
import com.cyroza.engine.request.GetRequest;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResumeCache {
    /**
     * Number of cache entries at which PurgeTask starts deleting.
     */
    int maxFiles;
    File cacheDir;
    Dispatcher httpClient;

    ResumeCache() {
    }

    /**
     * A header value that is not a number gives 0, which makes every later progress report 0.
     */
    private static long getContentLength(final Response response) {
        final String contentLen = response.getHeader("Content-Length").getValue();
        try {
            return Long.parseLong(contentLen);
        } catch (final NumberFormatException e) {
            Logger.logException("getContentLen", e);
            return 0;
        }
    }

    /**
     * Tries the base name first and then name_0 through name_99, and returns the first file whose
     * lock was taken. It returns null when all 101 candidates are locked elsewhere, and download
     * turns that null into an IOException.
     */
    private LockedFile getLockedCacheFile(final String fileName) {
        File file = new File(cacheDir, fileName);
        LockedFile lockedFile = new LockedFile(file);
        try {
            lockedFile.open();
        } catch (final IOException e) {
            Logger.logError("ResumeLoadMgr", "first getLockedCacheFile meets iOException ", e);
            IOUtils.closeQuietly(lockedFile);
        } catch (final OverlappingFileLockException overlappingFileLockException) {
            Logger.logError("ResumeLoadMgr", "first getLockedCacheFile meets overlappingFileLockException",
                    overlappingFileLockException);
            IOUtils.closeQuietly(lockedFile);
        }
        if (lockedFile.getLock() == null) {
            // fall back to numbered siblings while the primary cache file is locked elsewhere
            for (int i = 0; i < 100; i++) {
                try {
                    final String fileName2 = fileName + "_" + i;
                    file = new File(cacheDir, fileName2);
                    lockedFile = new LockedFile(file);
                    lockedFile.open();
                } catch (final IOException e) {
                    Logger.logError("ResumeLoadMgr", "second getLockedCacheFile meets iOException", e);
                    IOUtils.closeQuietly(lockedFile);
                } catch (final OverlappingFileLockException overlappingFileLockException) {
                    Logger.logError("ResumeLoadMgr", "second getLockedCacheFile meets overlappingFileLockException",
                            overlappingFileLockException);
                    IOUtils.closeQuietly(lockedFile);
                }
                if (lockedFile.getLock() != null) {
                    return lockedFile;
                }
            }
            return null;
        }
        return lockedFile;
    }

    /**
     * The executor has a single thread, so purges run one at a time in submission order.
     */
    private void schedulePurge() {
        executor.submit(new PurgeTask(this));
    }

    /**
     * Returns true at end of stream and false when interrupt is set. interrupt is checked after
     * each read, so the bytes of that last read are not written.
     */
    private static boolean downloadToChannel(final FileChannel outputChannel,
                                             final InputStream inStream,
                                             final long contentLength,
                                             final ProgressListener listener,
                                             final AtomicBoolean interrupt) throws IOException {
        // buffer size grows with the expected content length
        final long kb = contentLength / 1024;
        final byte[] buff;
        // For example, a contentLength of 50,000 gives kb 48, which selects a 1024-byte buffer.
        if (kb <= 1) {
            buff = new byte[128];
        } else if (kb < 10) {
            buff = new byte[256];
        } else if (kb < 100) {
            buff = new byte[1024];
        } else if (kb < 500) {
            buff = new byte[1024 * 5];
        } else {
            buff = new byte[1024 * 10];
        }
        int n;
        // Starting from the current size makes progress count bytes kept from earlier attempts, or
        // 0 after a truncate.
        long received = outputChannel.size();

        for (; ; ) {
            n = inStream.read(buff);
            if (n == -1) {
                return true;
            }
            if (interrupt.get()) {
                return false;
            }
            outputChannel.write(ByteBuffer.wrap(buff, 0, n));
            received += n;
            // A contentLength of 0 keeps every report at 0 instead of dividing by zero.
            listener.onProgress(contentLength == 0 ? 0 : ((float) received) / contentLength);
        }
    }

    /**
     * SneakyThrows lets the IOExceptions below escape although the method declares none.
     */
    @SneakyThrows
    public final boolean download(String url,
                                  File dstFile,
                                  final ProgressListener listener,
                                  final AtomicBoolean interrupt) {
        // lock file by hashcode of url
        final String name = String.valueOf(url.hashCode());
        final LockedFile lockedFile = getLockedCacheFile(name);
        if (lockedFile == null) {
            throw new IOException("cannot open file in dir '" + cacheDir.getAbsolutePath() + "'");
        }
        File parentFile;
        if ((parentFile = dstFile.getParentFile()) != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        final FileChannel outputChannel = lockedFile.getChannel();
        // offset is the number of bytes an earlier attempt left in this cache file.
        final long offset = outputChannel.size();
        final GetRequest getRequest = new GetRequest(url);
        if (offset != 0) {
            final Map<String, String> headers = new HashMap<String, String>();
            // For example, an offset of 4096 requests bytes=4096-, which means from byte 4096 to
            // the end.
            headers.put("Range", "bytes=" + offset + "-");
            getRequest.setHeaders(headers);
        }
        final Response response = httpClient.dispatch(getRequest);
        final int responseCode = response.getResponseCode();
        // Any code other than 200 or 206 releases the lock and fails, and the partial file is left
        // in the cache.
        if (HttpURLConnection.HTTP_OK != responseCode && HttpURLConnection.HTTP_PARTIAL != responseCode) {
            lockedFile.getLock().release();
            IOUtils.closeQuietly(lockedFile);
            throw new IOException("http response code is " + responseCode);
        }
        // An interrupt seen before the body is read returns false without writing, and the cached
        // bytes are kept for a later attempt.
        if (interrupt.get()) {
            lockedFile.getLock().release();
            IOUtils.closeQuietly(lockedFile);
            IOUtils.closeQuietly(response.getConnection().getInputStream());
            return false;
        }
        // A 200 carries the full body, so the bytes kept from earlier attempts are dropped.
        if (offset != 0 && HttpURLConnection.HTTP_OK == responseCode) {
            outputChannel.truncate(0);
        }
        long contentLength = getContentLength(response);
        // A 206 response's Content-Length covers only the remaining bytes. With 4096 bytes kept
        // and 10000 remaining, the total becomes 14096.
        if (HttpURLConnection.HTTP_PARTIAL == responseCode) {
            contentLength += offset;
        }
        // Reports the resumed share at once, for example 4096 / 14096, or about 0.29.
        if (offset != 0) {
            listener.onProgress(contentLength == 0 ? 0 : ((float) offset) / contentLength);
        }
        final InputStream ins = response.getConnection().getInputStream();
        boolean isCompleted;
        try {
            isCompleted = downloadToChannel(outputChannel, ins, contentLength, listener, interrupt);
        } catch (IOException e) {
            throw e;
        } finally {
            // These steps run on every outcome, exceptions included: data is forced to disk, the
            // lock is dropped and a purge is queued.
            outputChannel.force(true);
            lockedFile.getLock().release();
            IOUtils.closeQuietly(lockedFile);
            IOUtils.closeQuietly(ins);
            schedulePurge();
        }
        if (isCompleted) {
            // Only a finished download is moved to the destination. An interrupted one stays in
            // the cache so the next call can resume it.
            if (!lockedFile.getFile().renameTo(dstFile)) {
                throw new IOException("cannot write to file '" + dstFile.getAbsolutePath()
                        + "', please ensure file existence and permission");
            }
        }
        return isCompleted;
    }

    /**
     * One worker thread with an unbounded queue is shared by every ResumeCache instance.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

}
