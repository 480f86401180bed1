/*
 * Exposes the status, headers, message and underlying connection of an HTTP reply.
 */
package com.cyroza.engine.net.response;

public interface Response {
    int getResponseCode();

    Header getHeader(String key);

    String getResponseMessage();

    Connection getConnection();

    void disconnect();
}
