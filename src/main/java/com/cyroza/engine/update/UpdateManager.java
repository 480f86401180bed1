/*
 * Starts update checks and downloads on a two-thread pool, with at most one of each at a time.
 * Each start method tests the key and the network, then refuses if its task field is set or the
 * runner is busy. Otherwise it claims its AtomicBoolean with getAndSet and queues a CheckTask or
 * DownloadTask. Those tasks clear the flag and the field in finally, which reopens the slot. A
 * check is refused while the runner reports isUpdating, and a download while it reports isRunning.
 */
package com.cyroza.engine.update;

import com.cyroza.engine.util.executor.RecyclableThreadPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateManager {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final UpdateConfig env;
	final UpdateRunner manager;
	final AtomicBoolean checking;
	final AtomicBoolean downloading;
	/**
	 * Non-null from queueing until the task finishes; set here and cleared by the task on a pool
	 * thread.
	 */
	CheckTask checkTask;
	DownloadTask downloadTask;
	private final RecyclableThreadPool executor;

	public UpdateManager(UpdateConfig env) {
		this.executor = new RecyclableThreadPool(2, "update-manager-thread");
		this.env = env;
		this.manager = new UpdateRunner(env);
		this.checking = new AtomicBoolean(false);
		downloading = new AtomicBoolean(false);
	}

	public final int getCheckResult() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		}
		// 0 while the runner reports updating or running, otherwise -1.
		return this.manager.isUpdating() || this.manager.isRunning() ? 0 : -1;
	}

	/**
	 * Returns 0 when started, -1 when busy, -2 when the key is invalid and -4 when there is no
	 * network. The busy test comes before the key and network tests.
	 */
	public final int startCheck(UpdateEventHandler updateEventHandler) {
		boolean canStart = true;
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{updateEventHandler}, this, changeQuickRedirect, false, 1847, new Class[]{UpdateEventHandler.class},
				Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		} else if (this.checking.get()) {
			return -1;
		} else {
			if (this.env.isKeyValid()) {
				if (this.env.isNetworkAvailable()) {
					// The conditions short-circuit, so getAndSet runs only when the field and the
					// runner are clear. It claims the flag atomically, and a concurrent caller
					// that loses the race sees true and gets -1.
					if (this.checkTask != null || this.manager.isUpdating() || this.checking.getAndSet(true)) {
						canStart = false;
					}
					if (canStart) {
						this.checkTask = new CheckTask(this, updateEventHandler);
						this.executor.execute(this.checkTask);
						// onStop runs only after a task is queued; a refused start never calls it.
						this.env.onStop();
						return 0;
					}
					return -1;
				}
				return -4;
			}
			return -2;
		}
	}

	/**
	 * Same return codes and order of tests as startCheck, using the downloading flag and
	 * downloadTask in place of the check ones.
	 */
	public final int startDownload(UpdateEventHandler updateEventHandler) {
		boolean canStart = true;
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{updateEventHandler}, this, changeQuickRedirect, false, 1848, new Class[]{UpdateEventHandler.class},
				Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		} else if (this.downloading.get()) {
			return -1;
		} else {
			if (this.env.isKeyValid()) {
				if (this.env.isNetworkAvailable()) {
					if (this.downloadTask != null || this.manager.isRunning() || this.downloading.getAndSet(true)) {
						canStart = false;
					}
					if (canStart) {
						this.downloadTask = new DownloadTask(this, updateEventHandler);
						this.executor.execute(this.downloadTask);
						this.env.onStop();
						return 0;
					}
					return -1;
				}
				return -4;
			}
			return -2;
		}
	}
}
