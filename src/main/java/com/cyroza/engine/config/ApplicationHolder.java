/*
 * Finds and caches the running Application so that code without a Context can still reach one.
 * isMainThread compares the current Looper with the main Looper. getApplication uses that test so
 * the first lookup can only happen on the main thread; once a lookup succeeds, the cached value is
 * returned from any thread.
 */
package com.cyroza.engine.config;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ApplicationHolder {

	private static Application application = null;
	public static ChangeQuickRedirect changeQuickRedirect;

	private ApplicationHolder() {
	}

	public static boolean isMainThread() {
		boolean mainThread = true;
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1706, new Class[0], Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Boolean) patchProxyResult.result).booleanValue();
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainThread = false;
		}
		return mainThread;
	}

	public static Context getApplication() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1707, new Class[0], Context.class);
		if (patchProxyResult.isSupported) {
			return (Context) patchProxyResult.result;
		}
		// Fast path without the lock once the Application is cached.
		if (application != null) {
			return application;
		}
		synchronized (ApplicationHolder.class) {
			// Checked again under the lock so two threads racing past the fast path do the lookup
			// only once.
			if (application == null) {
				if (!isMainThread()) {
					throw new IllegalStateException("method called is not in main thread.");
				}
				// Looks up the running Application through the hidden ActivityThread API.
				try {
					Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
					Object activityThread = activityThreadClass.getMethod("currentActivityThread", new Class[0]).invoke(activityThreadClass, new Object[0]);
					application = (Application) activityThread.getClass().getMethod("getApplication", new Class[0]).invoke(activityThread, new Object[0]);
				} catch (Exception e) {
					// A failed lookup leaves application null, so this call returns null and the
					// next call tries again.
					e.printStackTrace();
				}
			}
		}
		return application;
	}
}
