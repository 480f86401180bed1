/*
 * Gives a response reader an HTTP connection's body streams and two headers, and a way to tear the
 * connection down.
 */
package com.cyroza.engine.net.response;

import java.io.InputStream;

public interface Connection {
    InputStream getInputStream();

    InputStream getErrorStream();

    Header getContentType();

    Header getContentEncoding();

    void disconnect();
}
