/*
 * Holds the single shared background executor that queues virus-description downloads.
 */
package com.cyroza.engine.virdes;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class VirDesExecutors {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One worker thread and an unbounded queue, so queued tasks run one at a time in the order
     * they were submitted.
     */
    static final ExecutorService executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new VirDesThreadFactory());

}
