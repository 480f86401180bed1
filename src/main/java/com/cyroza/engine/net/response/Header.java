/*
 * Supplies one header value to the response and connection wrappers.
 */
package com.cyroza.engine.net.response;

public interface Header {
    String getValue();
}
