/*
 * Halts the scanner's engine when one is set; PooledController runs it on a new thread so callers
 * do not block.
 */
package com.cyroza.engine.cloud.controller;

public final class StopTask implements Runnable {

    final LocalScanController scanner;

    private StopTask(LocalScanController scanner) {
        this.scanner = scanner;
    }

    StopTask(LocalScanController scanner, byte b) {
        this(scanner);
    }

    @Override
    public final void run() {
        if (scanner.engineBase != null) {
            scanner.engineBase.stop();
        }
    }
}
