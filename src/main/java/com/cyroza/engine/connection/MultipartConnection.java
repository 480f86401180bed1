/*
 * A POST connection whose body is multipart form data. prepare, which runs from the base
 * constructor, sets keep-alive and a multipart content type with a fixed boundary, and writeBody
 * hands the output stream and the parameter list to MultipartUploader to encode. RequestExecutor
 * uses it for requests of type HEAD, such as FormRequest.
 */
package com.cyroza.engine.connection;

import com.cyroza.engine.net.upload.MultipartUploader;
import com.cyroza.engine.request.ProxyConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class MultipartConnection extends HttpConnection {
	public static ChangeQuickRedirect changeQuickRedirect;

	MultipartConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
		super(url, sslSocketFactory, proxyConfig);
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final void writeBody(List list) throws IOException {
		if (!PatchProxy.proxy(new Object[] { list }, this, changeQuickRedirect, false, 1335, new Class[] { List.class },
				Void.TYPE).isSupported) {
			MultipartUploader.writeMultipartData(openOutputStream(), list);
		}
	}

	@Override
	public final void prepare() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE)
				.isSupported) {
			this.connection.setRequestProperty("Connection", "Keep-Alive");
			// The boundary in this header must be the one that separates the parts in the written
			// body, or the server cannot split them.
			this.connection.setRequestProperty("Content-Type",
					"multipart/form-data;charset=utf-8;boundary=******");
		}
	}
}
