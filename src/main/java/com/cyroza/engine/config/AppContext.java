/*
 * Keeps one process-wide ContextWrapper around an application Context, and separately remembers
 * the first non-null Context it was built from. The no-argument getInstance builds the wrapper
 * from ApplicationHolder's Application, but only on the main thread. getInstance(Context) builds
 * it from the caller's context. Whichever call runs first fixes the wrapped context, and later
 * contexts never replace it.
 */
package com.cyroza.engine.config;

import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AppContext extends ContextWrapper {

	private static AppContext instance = null;
	private static Context appContext = null;
	public static ChangeQuickRedirect changeQuickRedirect;

	private AppContext(Context context) {
		super(context);
	}

	public static synchronized AppContext getInstance() {
		Context temp;

		// An installed Robust patch may take over this method; when it reports support, its result
		// is returned instead of running the code below.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1725, new Class[0], AppContext.class);
		if (patchProxyResult.isSupported) {
			return (AppContext) patchProxyResult.result;
		}
		// The main-thread test runs before getApplication, because getApplication throws off the
		// main thread when nothing is cached yet. An off-thread caller with no instance falls
		// through and gets null.
		if (instance == null && ApplicationHolder.isMainThread() && (temp = ApplicationHolder.getApplication()) != null) {
			instance = new AppContext(temp);
			if (!hasContext()) {
				cacheContext(temp);
			}
			return instance;
		} else if (instance == null || hasContext()) {
			return instance;
		} else {
			// Reached only when a wrapper exists but no context was cached.
			return null;
		}
	}

	public static synchronized AppContext getInstance(Context context) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1726, new Class[]{Context.class},
				AppContext.class);
		if (patchProxyResult.isSupported) {
			return (AppContext) patchProxyResult.result;
		}
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new AppContext(context);
		}
		if (!hasContext()) {
			cacheContext(context);
		}
		return instance;
	}

	private static void cacheContext(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1727, new Class[]{Context.class}, Void.TYPE).isSupported && !hasContext()) {
			appContext = context;
		}
	}

	private static boolean hasContext() {
		return appContext != null;
	}
}
