/*
 * Posts the five scan messages for ScanControlRunnable, which passes its own looper and itself as
 * the callback that handles them. Start, task and result sends may run at the same time on several
 * threads, while stop and finish remove whatever is still queued before posting their own message.
 * Because stopped is never reset, a ScanHandler is single-use: after a stop or finish it posts
 * nothing more, and each call to ScanControlRunnable.run creates a new one.
 */
package com.cyroza.engine.cloud.controller;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Message codes: 10001 start, 10002 task, 10003 result, 10004 finish, 10005 stop.
 */
public final class ScanHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sends take the read lock and stop/finish take the write lock, so no start, task or result is
     * queued after the terminal message.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 发出停止或取消消息后置位，此后的消息不再发送
     */
    private volatile AtomicBoolean stopped = new AtomicBoolean(false);

    public ScanHandler(Looper looper, Callback handlerCallback) {
        super(looper, handlerCallback);
    }

    /**
     * Only messages still waiting in the queue are removed; one already being handled runs to the
     * end.
     */
    private void removePending() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1551, new Class[0], Void.TYPE).isSupported) {
            removeMessages(10001);
            removeMessages(10002);
            removeMessages(10003);
            removeMessages(10004);
            removeMessages(10005);
        }
    }

    public void sendStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0], Void.TYPE).isSupported) {
            Lock readLock = this.lock.readLock();
            readLock.lock();
            try {
                // The check runs under the read lock, so a concurrent stop or finish either runs
                // first and this send is dropped, or waits until the message is queued and then
                // removes it.
                if (!this.stopped.get()) {
                    sendEmptyMessage(10001);
                }
            } finally {
                readLock.unlock();
            }
        }
    }

    public void sendTask(ScanTarget target) {
        if (!PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1547, new Class[]{ScanTarget.class}, Void.TYPE).isSupported) {
            Lock readLock = this.lock.readLock();
            readLock.lock();
            try {
                if (!this.stopped.get()) {
                    // The target travels as msg.obj and reaches dispatchTask on the looper thread.
                    sendMessage(obtainMessage(10002, target));
                }
            } finally {
                readLock.unlock();
            }
        }
    }

    public void sendResult(ScanOutput result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1548, new Class[]{ScanOutput.class}, Void.TYPE).isSupported) {
            Lock readLock = this.lock.readLock();
            readLock.lock();
            try {
                if (!this.stopped.get()) {
                    // Handled as onScanSingleEnd, which counts the result toward completeCount.
                    sendMessage(obtainMessage(10003, result));
                }
            } finally {
                readLock.unlock();
            }
        }
    }

    public void sendStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1549, new Class[0], Void.TYPE).isSupported) {
            Lock writeLock = this.lock.writeLock();
            writeLock.lock();
            try {
                // Only the first of stop or finish takes effect; later calls do nothing.
                if (!this.stopped.get()) {
                    // Queued tasks and results are discarded, so the stop is handled ahead of
                    // them.
                    removePending();
                    sendEmptyMessage(10005);
                    // Set while the write lock is still held, so no read-locked send can slip in
                    // between the stop message and the flag.
                    this.stopped.set(true);
                }
            } finally {
                writeLock.unlock();
            }
        }
    }

    public void sendFinish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], Void.TYPE).isSupported) {
            Lock writeLock = this.lock.writeLock();
            writeLock.lock();
            try {
                if (!this.stopped.get()) {
                    removePending();
                    // Handled as finish(), which reports the scan finished and then quits the
                    // looper.
                    sendEmptyMessage(10004);
                    this.stopped.set(true);
                }
            } finally {
                writeLock.unlock();
            }
        }
    }
}
