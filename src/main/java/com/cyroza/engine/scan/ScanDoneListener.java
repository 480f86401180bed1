/*
 * Notified by a ScanHandler when a scan finishes or is cancelled.
 */
package com.cyroza.engine.scan;

/**
 * 扫描完成监听器
 */

public interface ScanDoneListener {
    void onDone();
}
