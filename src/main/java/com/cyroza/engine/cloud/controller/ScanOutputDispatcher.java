/*
 * Forwards a scan's callbacks as messages to a Handler on the main looper, whose callback is the
 * engineHandler given at construction, and also tells every registered ScanStateListener about
 * start, finish and cancel. Messages 1 to 5 come from onScanStart, onTotalFound, onTaskAdded,
 * onScanResult and onScanFinished, in that order. After onReset removes the handler, no messages
 * are sent, but listeners are still called.
 */
package com.cyroza.engine.cloud.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ScanOutputDispatcher implements ScanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after onReset; after construction, every read and write of it happens under lock.
     */
    protected Handler handler;
    /**
     * A set, so registering the same listener twice keeps one entry; setListener adds to it and
     * never replaces, unlike the other ScanCallbacks.
     */
    private final Set listeners;
    private final Object lock = new Object();

    public ScanOutputDispatcher(ScanHandler engineHandler) {
        // engineHandler's messages are handled on the main thread, whichever thread calls these
        // callbacks; the listener calls below run on the caller's thread.
        this.handler = new Handler(Looper.getMainLooper(), engineHandler);
        this.listeners = new HashSet();
    }

    @Override
    public void setListener(ScanStateListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1502, new Class[]{ScanStateListener.class}, Void.TYPE).isSupported) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onTotalFound(int foundCount) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(foundCount)}, this, changeQuickRedirect, false, 1504, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    // The count travels in arg1, and arg2 is 0.
                    Message recordData = this.handler.obtainMessage(2, foundCount, 0);
                    this.handler.sendMessage(recordData);
                }
            }
        }
    }

    @Override
    public void onTaskAdded(ScanTarget task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1505, new Class[]{ScanTarget.class}, Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    Message recordData = this.handler.obtainMessage(3, task);
                    this.handler.sendMessage(recordData);
                }
            }
        }
    }

    @Override
    public void onScanStart(List list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1503, new Class[]{List.class}, Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1);
                }
            }
            // Listeners are called outside the lock and only after the message has been queued.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ScanStateListener listener : (Set<ScanStateListener>) this.listeners) {
                    listener.onScanStart();
                }
            }
        }
    }

    @Override
    public void onScanResult(ScanOutput result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1506, new Class[]{ScanOutput.class}, Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    Message recordData = this.handler.obtainMessage(4, result);
                    this.handler.sendMessage(recordData);
                }
            }
        }
    }

    @Override
    public void onScanFinished() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(5);
                }
            }
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ScanStateListener listener : (Set<ScanStateListener>) this.listeners) {
                    listener.onScanEnd();
                }
            }
        }
    }

    @Override
    public void onReset() {
        synchronized (this.lock) {
            // From here on, callbacks reach only the listeners; messages already queued are not
            // removed and are still handled.
            this.handler = null;
        }
    }

    @Override
    public void onScanCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], Void.TYPE).isSupported) {
            synchronized (this.lock) {
                if (this.handler != null) {
                    // Code 6 is sent from onScanCancel, and listeners get onScanCancel.
                    this.handler.sendEmptyMessage(6);
                }
            }
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ScanStateListener listener : (Set<ScanStateListener>) this.listeners) {
                    listener.onScanCancel();
                }
            }
        }
    }
}
