/*
 * Adapts an HttpURLConnection to the Response interface and rethrows IOExceptions unchecked, so
 * callers need no throws clause. Each getConnection call wraps the same HttpURLConnection in a new
 * HttpConnection, and disconnect goes through that wrapper.
 */
package com.cyroza.engine.net.response;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class HttpResponse implements Response {
    private final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final int getResponseCode() {
        try {
            try {
                return this.connection.getResponseCode();
            } catch (NullPointerException e) {
                throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Header getHeader(String header) {
        return new HttpHeader(header, this.connection.getHeaderField(header));
    }

    @Override
    public final String getResponseMessage() {
        try {
            String responseMessage = this.connection.getResponseMessage();
            return responseMessage == null ? "" : responseMessage;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Connection getConnection() {
        return new HttpConnection(this.connection);
    }

    @Override
    public final void disconnect() {
        // A fresh wrapper is made on each call, so its disconnected flag starts false and
        // closeConnection runs every time this is called.
        getConnection().disconnect();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
