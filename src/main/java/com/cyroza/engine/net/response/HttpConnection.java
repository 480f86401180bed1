/*
 * Adapts an HttpURLConnection to the Connection interface, so callers get its streams and headers
 * without handling checked exceptions. The header getters wrap raw values in HttpHeader, which
 * turns a missing header into an empty string. disconnect hands teardown to
 * MultipartUploader.closeConnection at most once per instance.
 */
package com.cyroza.engine.net.response;

import com.cyroza.engine.net.upload.MultipartUploader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpConnection implements Connection {
    private final HttpURLConnection connection;
    /**
     * Set once teardown has run, so later disconnect calls on this instance do nothing; guarded by
     * this object's lock.
     */
    private boolean disconnected;

    public HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
        this.disconnected = false;
    }

    @Override
    public final InputStream getInputStream() {
        try {
            return this.connection.getInputStream();
        } catch (IOException e) {
            // The IOException escapes unchecked; the throw keyword only satisfies the compiler,
            // since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final InputStream getErrorStream() {
        return this.connection.getErrorStream();
    }

    @Override
    public final Header getContentType() {
        return new HttpHeader("Content-Type", this.connection.getContentType());
    }

    @Override
    public final Header getContentEncoding() {
        return new HttpHeader("Content-Encoding", this.connection.getContentEncoding());
    }

    @Override
    public final synchronized void disconnect() {
        if (!this.disconnected) {
            MultipartUploader.closeConnection(this.connection);
            this.disconnected = true;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
