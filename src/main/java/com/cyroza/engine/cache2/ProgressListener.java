/*
 * Receives download progress as a fraction, or 0 when the total is unknown.
 */
package com.cyroza.engine.cache2;

public interface ProgressListener {
    void onProgress(float progress);
}
