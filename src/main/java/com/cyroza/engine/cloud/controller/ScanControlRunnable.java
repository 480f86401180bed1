/*
 * Runs one scan round on its own looper thread: run creates a ScanHandler whose start message
 * calls startRound, and each later step (task dispatch, single result, finish, stop) comes back as
 * a handler message handled here. Every callback about the scan goes out through the one
 * ScanCallback given to the constructor. The round ends when onDone has marked the batch ended and
 * completeCount equals totalFound, and whichever of those comes last sends the finish message.
 * requestStop can be called from another thread; it waits for the handler and posts a stop.
 */
package com.cyroza.engine.cloud.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.source.ScanListener;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class ScanControlRunnable implements Handler.Callback, ScanStateListener,
        ScanListener, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in run on the looper thread and null until then; stop and finish check it for null,
     * and requestStop waits for it.
     */
    protected ScanHandler handler;
    private final Source dataSource;
    /**
     * 实时监听扫描输出的值
     */
    private final ScanCallback outputListener;
    /**
     * Results handled by onScanSingleEnd in this round; reset in startRound and compared with
     * totalFound under this object's lock.
     */
    private int completeCount;
    /**
     * Count reported through onCount; stays 0 if none is reported.
     */
    private int totalFound;
    /**
     * Set by onDone and cleared by onStart; onScanSingleEnd sends finish only once it is set.
     */
    private volatile boolean batchEnded;
    /**
     * True while run is inside its looper, from before Looper.prepare until Looper.loop returns.
     */
    private volatile boolean running;
    /**
     * Set by requestStop and cleared in startRound; onItem and onDone check it.
     */
    private volatile boolean stopping;
    /**
     * Set when the round ends or is cancelled and cleared when run starts; isReady also requires
     * run to have returned.
     */
    private volatile boolean ready;

    public ScanControlRunnable(ScanCallback outputListener,
                               Source scanDataSource) {
        // Once both arguments pass the checks, the output listener gets this object as its state
        // listener, so a listener such as ScanOutputDispatcher reports start, end and cancel back
        // here.
        if (scanDataSource == null) {
            throw new IllegalArgumentException("scanDataSource == null");
        }
        this.dataSource = scanDataSource;
        if (outputListener == null) {
            throw new IllegalArgumentException("ScanOutputListener == null");
        }
        this.outputListener = outputListener;
        this.outputListener.setListener(this);
    }

    /**
     * 初始化一轮扫描任务
     */
    public void startRound() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1555, new Class[0], Void.TYPE).isSupported) {
            this.stopping = false;
            this.completeCount = 0;
            // Passing null makes the output listener report a new batch, which reaches
            // onScanStart.
            this.outputListener.onScanStart((List) null);
            submitFirst();
        }
    }

    /**
     * 启动第一次扫描任务
     */
    public void submitFirst() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Void.TYPE).isSupported) {
            // The proxy receives the data source and this object; whether it runs at all depends
            // on the subclass's post.
            post(new ScanCallbackProxy(this.dataSource, this));
        }
    }

    public abstract boolean post(Runnable runnable);

    /**
     * 初始化一轮任务
     */
    @Override
    public final void onStart() {
        this.batchEnded = false;
    }

    /**
     * 标记本轮结束，全部结果到达后发出完成消息
     */
    @Override
    public void onDone(int foundCount) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(foundCount)}, this, changeQuickRedirect, false, 1564, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            synchronized (this) {
                this.batchEnded = true;
                Logger.logFormat("ScanControlRunnable", "foundCount=%d,mCompleteCount=%d,mTotalFound=%d", Integer.valueOf(foundCount), Integer.valueOf(this.completeCount), Integer.valueOf(this.totalFound));
                // With nothing found, or all results already in, the round ends here; otherwise the
                // last onScanSingleEnd ends it. For totalFound 5 and completeCount 3, the fifth result
                // sends finish.
                if (!this.stopping && (foundCount == 0 || this.completeCount == this.totalFound)) {
                    this.handler.sendFinish();
                }
            }
        }
    }

    @Override
    public final void onCount(int foundCount) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(foundCount)}, this, changeQuickRedirect, false, 1563, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            Logger.logFormat("ScanControlRunnable", "onTotalFound:%d", Integer.valueOf(foundCount));
            this.totalFound = foundCount;
            this.outputListener.onTotalFound(foundCount);
        }
    }

    /**
     * The result is forwarded before it is counted. The check runs under the same lock as onDone,
     * so whichever of onDone or the last result comes second sends finish. With totalFound 2:
     * result 1 makes 1 of 2, onDone then sees 1 ≠ 2, and result 2 makes 2 with batchEnded set and
     * sends finish.
     */
    public void onScanSingleEnd(ScanOutput result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1558, new Class[]{ScanOutput.class}, Void.TYPE).isSupported) {
            this.outputListener.onScanResult(result);
            synchronized (this) {
                this.completeCount++;
                Logger.log("onScanSingleEnd:" + this.completeCount);
                if (this.batchEnded && this.completeCount == this.totalFound) {
                    this.handler.sendFinish();
                }
            }
        }
    }

    public void dispatchTask(ScanTarget task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1557, new Class[]{ScanTarget.class}, Void.TYPE).isSupported) {
            this.outputListener.onTaskAdded(task);
        }
    }

    @Override
    public boolean onItem(ScanTarget task) {
        // When PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1562, new Class[]{ScanTarget.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // New tasks are refused once a stop is requested; the second check after dispatchTask
        // tells the caller to stop if the request came in meanwhile.
        if (this.stopping) {
            return false;
        }
        dispatchTask(task);
        return !this.stopping;
    }

    /**
     * 关闭当前线程
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1559, new Class[0], Void.TYPE).isSupported) {
            // Runs on the looper thread for message 10005; after the quit, Looper.loop in run
            // returns and running becomes false.
            this.outputListener.onScanCancel();
            if (this.handler != null) {
                this.handler.getLooper().quit();
            }
        }
    }

    /**
     * 通知扫描完成并退出当前线程的消息循环
     */
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Void.TYPE).isSupported) {
            // The output listener hears onScanFinished before the looper quits, so its callbacks
            // run on this thread before run returns.
            this.outputListener.onScanFinished();
            if (this.handler != null) {
                this.handler.getLooper().quit();
            }
        }
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanEnd() {
        this.ready = true;
    }

    public final Source getDataSource() {
        return this.dataSource;
    }

    @Override
    public final void onScanCancel() {
        this.ready = true;
    }

    public final boolean isReady() {
        return !this.running && this.ready;
    }

    /**
     * 停止后台线程
     */
    public final void requestStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1561, new Class[0], Void.TYPE).isSupported) {
            this.stopping = true;
            if (this.running) {
                // run sets running before it creates the handler, so the handler can still be null
                // here; the loop polls every 20 ms until it appears.
                while (this.handler == null) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
                this.handler.sendStop();
            } else if (!this.ready) {
                this.outputListener.onScanCancel();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1554, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Unknown codes are ignored. Returning false lets Handler fall through to its own
        // handleMessage, which ScanHandler does not override.
        switch (message.what) {
            case 10001:
                startRound();
                break;
            case 10002:
                dispatchTask((ScanTarget) message.obj);
                break;
            case 10003:
                onScanSingleEnd((ScanOutput) message.obj);
                break;
            case 10004:
                finish();
                break;
            case 10005:
                stop();
                break;
        }
        return false;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1553, new Class[0], Void.TYPE).isSupported) {
            this.running = true;
            this.ready = false;
            // Must run on its own thread: Looper.loop() blocks until stop or finish quits it.
            Looper.prepare();
            Looper looper = Looper.myLooper();
            this.handler = new ScanHandler(looper, this);
            // The start message is queued before the loop begins, so startRound runs on this
            // thread.
            this.handler.sendStart();
            Looper.loop();
            // Reached only after stop or finish quits the looper.
            this.running = false;
        }
    }
}
