/*
 * Turns a Request into a Response by choosing an HttpConnection subclass from the request type and
 * driving it through settings, headers, body and connect, in that order. Proxy and settings come
 * from the request and fall back to the executor's own; a positive DNS_TIMEOUT setting makes
 * DnsResolver.resolve run on the URL first. Checked exceptions leave through sneakyThrow
 * undeclared, so callers can receive an IOException without a throws clause.
 */
package com.cyroza.engine.connection;

import android.util.Log;

import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.network.DnsResolver;
import com.cyroza.engine.request.ProxyConfig;
import com.cyroza.engine.request.Request;
import com.cyroza.engine.request.RequestType;
import com.cyroza.engine.settings.ConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Execute a request, return the server response.
 */
public final class RequestExecutor {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	private final ConfigSource settings;
	private SSLSocketFactory sslSocketFactory;
	private ProxyConfig defaultProxy;

	public RequestExecutor(ConfigSource settings) {
		this.settings = settings;
	}

	public final Response execute(Request request) {
		try {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1273, new Class[]{Request.class}, Response.class);
    if (patchProxyResult.isSupported) {
      return (Response) patchProxyResult.result;
    }
		int type = request.getType();
		String url = request.getUrl();
		ProxyConfig proxy = request.getProxy();
		ConfigSource settings = request.getSettings();
		Map headers = request.getHeaders();
		List params = request.getParams();
		if (proxy == null) {
			proxy = defaultProxy;
		}

		if (settings == null) {
			settings = this.settings;
		}

		long dnsTimeout;
		if (settings != null) {
			dnsTimeout = settings.getLong("DNS_TIMEOUT", 0L);
		} else {
			dnsTimeout = 0L;
		}

		// A missing key or absent settings gives 0 and skips this step; e.g. DNS_TIMEOUT 3000
		// calls resolve with 3000 before any connection is opened.
		if (dnsTimeout > 0L) {
			DnsResolver.resolve(new URL(url), dnsTimeout);
		}

		// Each constructor opens the connection, so a failure there throws before the inner try
		// and no disconnect is attempted.
		HttpConnection conn;
		switch (type) {
			case RequestType.GET:
				conn = new PlainGetConnection(url, sslSocketFactory, proxy);
				break;
			case RequestType.POST:
				conn = new PostConnection(url, sslSocketFactory, proxy);
				break;
			case RequestType.MULTIPART:
				conn = new GetConnection(url, sslSocketFactory, proxy);
				break;
			case RequestType.HEAD:
				conn = new MultipartConnection(url, sslSocketFactory, proxy);
				break;
			default:
				conn = new PlainGetConnection(url, sslSocketFactory, proxy);
				break;
		}

		// Settings and headers come first because writeBody may open the output stream, which
		// sends the request line and headers.
		try {
			conn.applySettings(settings);
			conn.setHeaders(headers);

			try {
				conn.writeBody(params);
			} catch (ExceptionInInitializerError ex) {
				throw new IOException("AVL SDK catch exception: " + Log.getStackTraceString(ex));
			}

			return conn.connect();
		} catch (IOException e) {
			// The connection is released before the same IOException is rethrown; runtime
			// exceptions skip disconnect.
			conn.disconnect();
			throw e;
		}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows any throwable, checked ones included, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable leaves unchanged and the method never returns.
		throw (T) thrown;
	}
}
