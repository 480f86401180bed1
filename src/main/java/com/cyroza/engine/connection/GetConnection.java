/*
 * A GET connection that sends no body and sets no extra headers: the base constructor opens it and
 * sets the method, and the empty writeBody and prepare leave it unchanged until connect.
 */
package com.cyroza.engine.connection;

import com.cyroza.engine.request.ProxyConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * Http get connection.
 */
public final class GetConnection extends HttpConnection {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	GetConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
		super(url, sslSocketFactory, proxyConfig);
	}

	@Override
	public final String getMethod() {
		return "GET";
	}

	@Override
	public final void writeBody(List list) {
	}

	@Override
	public final void prepare() {
	}
}
