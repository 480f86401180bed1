/*
 * Holds one header's name and value; getValue yields an empty string instead of null when the
 * header is absent.
 */
package com.cyroza.engine.net.response;

public final class HttpHeader implements Header {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value == null ? "" : this.value;
    }
}
