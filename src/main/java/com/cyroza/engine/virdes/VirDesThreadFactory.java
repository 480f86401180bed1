/*
 * Creates the worker threads for the description executor and gives each one the fixed name
 * "virDes-thread" so it can be spotted in thread dumps.
 */
package com.cyroza.engine.virdes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;

public final class VirDesThreadFactory implements ThreadFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so it can only be created within this package, as the executor's setup
     * does.
     */
    VirDesThreadFactory() {}

    @Override
    public final Thread newThread(Runnable command) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, 1913,
                new Class[]{Runnable.class}, Thread.class);
        if (result.isSupported) {
            return (Thread) result.result;
        }
        return new Thread(command, "virDes-thread");
    }
}
