/*
 * Hands out two process-wide locks, one for log uploads and one for heart-beat uploads, under
 * class-level synchronization. Each getter first tries a weakly held lock, creating a new weak
 * reference whenever the old one is empty, for up to three attempts. Only if all three come back
 * cleared does it create a strongly held lock, which is returned from then on.
 */
package com.cyroza.engine.logsend;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LockPool {

    private static Lock logLock;
    private static WeakReference logLockRef;
    private static Lock heartBeatLock;
    private static WeakReference heartBeatLockRef;

    public static synchronized Lock getLogLock() {
        if (logLock != null) {
            return logLock;
        } else {
            Lock lock = null;
            // A reference can already be cleared between creation and get, so up to three new
            // locks are tried before falling back to a strong one.
            for (int i = 0; i < 3; i++) {
                if (logLockRef == null || logLockRef.get() == null) {
                    logLockRef = newLockRef();
                }
                lock = (Lock) logLockRef.get();
                if (lock != null) {
                    break;
                }
            }
            if (lock == null) {
                lock = new ReentrantLock();
                LockPool.logLock = lock;
            }
            return lock;
        }
    }

    public static synchronized Lock getHeartBeatLock() {
        if (heartBeatLock != null) {
            return heartBeatLock;
        } else {
            Lock lock = null;
            for (int i = 0; i < 3; i++) {
                if (heartBeatLockRef == null || heartBeatLockRef.get() == null) {
                    heartBeatLockRef = newLockRef();
                }
                lock = (Lock) heartBeatLockRef.get();
                if (lock != null) {
                    break;
                }
            }
            if (lock == null) {
                lock = new ReentrantLock();
                LockPool.heartBeatLock = lock;
            }
            return lock;
        }
    }

    private static WeakReference newLockRef() {
        return new WeakReference(new ReentrantLock());
    }

}
