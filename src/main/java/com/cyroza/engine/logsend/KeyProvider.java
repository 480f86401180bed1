/*
 * Declares one method that returns a string key; implementations decide its source.
 */
package com.cyroza.engine.logsend;

public interface KeyProvider {

    String getKey();
}
