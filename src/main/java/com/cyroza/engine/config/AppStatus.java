/*
 * Reports a status as an int code, a String label and a boolean flag.
 */
package com.cyroza.engine.config;

public interface AppStatus {
    int getCode();

    String getLabel();

    boolean isReady();
}
