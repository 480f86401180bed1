package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.scan.ScanTarget;

/**
 * A scan controller takes targets queued ahead of a scan.
 */
public interface ScanController {
    void enqueue(ScanTarget target);
}
