/*
 * Runnable that deletes the directory at the path given at construction when it runs, unless a
 * Robust patch takes over run.
 */
package com.cyroza.engine.init;

import com.cyroza.engine.util.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String key;

    KeyedTask(String k) {
        this.key = k;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FileUtils.deleteDir(this.key);
    }
}
