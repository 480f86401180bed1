/*
 * Default Dispatcher that forwards each request to the single RequestExecutor built with it. The
 * no-argument constructor supplies a new HttpConfig as fallback settings, used whenever a request
 * carries none.
 */
package com.cyroza.engine.dispatch;

import com.cyroza.engine.connection.RequestExecutor;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.request.Request;
import com.cyroza.engine.settings.ConfigSource;
import com.cyroza.engine.settings.HttpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * The default implements of {@link Dispatcher}.
 */
public final class RequestDispatcher implements Dispatcher {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	private RequestExecutor executor;
	
	public RequestDispatcher() {
		this(new HttpConfig());
	}

	public RequestDispatcher(final ConfigSource settings) {
		executor = new RequestExecutor(settings);
	}

	@Override
	public final Response dispatch(Request request) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1270, new Class[]{Request.class}, Response.class);
    if (patchProxyResult.isSupported) {
      return (Response) patchProxyResult.result;
    }
		// Exceptions from the executor, including undeclared IOException, reach the caller
		// unchanged.
		return executor.execute(request);
	}
}
