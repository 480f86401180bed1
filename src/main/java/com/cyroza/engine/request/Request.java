/*
 * Holds what RequestExecutor reads for one call: URL, proxy, settings, headers and parameters,
 * with getType supplied by each subclass. The proxy starts as null so the executor's default
 * applies; headers and params are set by callers or subclasses and may stay null until read.
 */
package com.cyroza.engine.request;

import com.cyroza.engine.settings.ConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A request object.
 */
public abstract class Request {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	private String url;
	private ProxyConfig proxy;
	private ConfigSource settings;
	private Map headers;
	protected List params;

	public Request(String url) {
		this.url = url;
		this.proxy = null;
	}

	public abstract int getType();

	public final String getUrl() {
		return url;
	}

	public final void setHeaders(Map headers) {
		this.headers = headers;
	}

	public final ProxyConfig getProxy() {
		return proxy;
	}

	public final ConfigSource getSettings() {
		return settings;
	}

	public final Map getHeaders() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Map.class);
    if (patchProxyResult.isSupported) {
      return (Map) patchProxyResult.result;
    }
		// A null map is replaced by an immutable empty map and cached, so callers never get null;
		// adding entries to it throws UnsupportedOperationException.
		Map current = headers;
		if (current == null) {
			current = Collections.emptyMap();
			headers = current;
		}

		return current;
	}

	public final List getParams() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], List.class);
    if (patchProxyResult.isSupported) {
      return (List) patchProxyResult.result;
    }
		// Same lazy default for params: an empty list gives PostConnection an empty body, and the
		// GET connections ignore it.
		List current = params;
		if (current == null) {
			current = Collections.emptyList();
			params = current;
		}

		return current;
	}
}
