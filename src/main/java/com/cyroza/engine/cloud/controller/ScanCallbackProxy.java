/*
 * Forwards traversal callbacks from a Source to a listener, and lets that traversal run as a
 * Runnable. run() calls traverse with this proxy as the listener, so the source's onStart,
 * onCount, onItem and onDone calls reach the delegate. A null delegate is allowed. The void
 * callbacks then do nothing, and onItem logs an error and returns false.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.source.ScanListener;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ScanCallbackProxy implements ScanListener, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Source scanner;
    private final ScanListener delegate;

    public ScanCallbackProxy(Source source, ScanListener scanCallback) {
        this.scanner = source;
        this.delegate = scanCallback;
    }

    @Override
    public final void onDone(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1521,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ScanListener scanCallback = this.delegate;
        if (scanCallback != null) {
            scanCallback.onDone(i);
        }
    }

    @Override
    public final boolean onItem(ScanTarget scanEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1519,
                new Class[]{ScanTarget.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScanListener scanCallback = this.delegate;
        if (scanCallback != null) {
            // The delegate's return value goes back to the traversal unchanged.
            return scanCallback.onItem(scanEvent);
        }
        Logger.error("mScanDataFinder == null");
        return false;
    }

    @Override
    public final void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], void.class).isSupported) {
            return;
        }
        ScanListener scanCallback = this.delegate;
        if (scanCallback != null) {
            scanCallback.onStart();
        }
    }

    @Override
    public final void onCount(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1520,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ScanListener scanCallback = this.delegate;
        if (scanCallback != null) {
            scanCallback.onCount(i);
        }
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1517, new Class[0], void.class).isSupported) {
            return;
        }
        // traverse is called directly here, so whichever thread runs this proxy starts the
        // traversal.
        this.scanner.traverse(this);
    }
}
