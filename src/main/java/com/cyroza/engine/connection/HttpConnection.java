/*
 * Wraps one HttpURLConnection for a single request and leaves the method, body and preparation to
 * subclasses. The constructor opens the connection, choosing HTTPS or plain by URL scheme and
 * going through an HTTP proxy when one is given, then sets the method and calls prepare. A caller
 * then applies settings, sets headers, writes the body and calls connect to get a Response;
 * disconnect releases the connection after a failure. Every non-abstract method except the
 * constructor first asks the PatchProxy hook and, when it reports isSupported, returns the hook's
 * result instead of running its own body.
 */
package com.cyroza.engine.connection;

import android.util.Log;

import com.cyroza.engine.net.response.HttpResponse;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.net.upload.MultipartUploader;
import com.cyroza.engine.request.ProxyConfig;
import com.cyroza.engine.settings.ConfigSource;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Base of the HTTP connections used to send a request.
 */
public abstract class HttpConnection {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected HttpURLConnection connection;

  HttpConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxy) throws IOException {
    final URL parsedUrl = new URL(url);
    HttpURLConnection httpURLConnection;
    // The scheme is compared in lower case under Locale.US, so "HTTPS" also takes the SSL path; a
    // malformed URL has already thrown MalformedURLException, an IOException, before anything was
    // opened.
    if ("https".equals(parsedUrl.getProtocol().toLowerCase(Locale.US))) {
      httpURLConnection = open(parsedUrl, sslSocketFactory, proxy);
    } else {
      httpURLConnection = (HttpURLConnection) (proxy == null ? parsedUrl.openConnection() : parsedUrl.openConnection(createProxy(proxy)));
    }
    (this.connection = new HttpConnectionWrapper(httpURLConnection)).setUseCaches(false);
    this.connection.setDoInput(true);
    // getMethod and prepare run inside this constructor, before any subclass constructor body, so
    // overrides must not rely on subclass fields; properties set by prepare can later be replaced
    // by setHeaders for the same key.
    this.connection.setRequestMethod(this.getMethod());
    this.prepare();
  }

  /**
   * open a connection with {@link SSLSocketFactory} and {@link ProxyConfig}
   *
   * @param url
   *              the url to connect
   * @param sslSocketFactory
   *              the specify {@link SSLSocketFactory}
   * @param proxyConfig
   *              the specify {@link ProxyConfig}
   * @return a HttpURLConnection
   * @throws java.io.IOException
   *               if open connection failed
   */
  private static HttpURLConnection open(final URL url, final SSLSocketFactory sslSocketFactory, final ProxyConfig proxyConfig) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url, sslSocketFactory, proxyConfig}, (Object) null, changeQuickRedirect, true, 1274, new Class[]{URL.class, SSLSocketFactory.class, ProxyConfig.class}, HttpURLConnection.class);
    if (patchProxyResult.isSupported) {
      return (HttpURLConnection) patchProxyResult.result;
    }
    try {
      final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) (proxyConfig == null ? url.openConnection() : url.openConnection(createProxy(proxyConfig)));
      if (sslSocketFactory != null) {
        httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
      }
      return httpsURLConnection;
    } catch (Error error) {
      // Any Error raised while opening or configuring is rethrown as an IOException, so callers
      // handle one failure type.
      throw new IOException("open connection filed", error);
    }
  }

  private static Proxy createProxy(final ProxyConfig proxyConfig) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{proxyConfig}, (Object) null, changeQuickRedirect, true, 1275, new Class[]{ProxyConfig.class}, Proxy.class);
    if (patchProxyResult.isSupported) {
      return (Proxy) patchProxyResult.result;
    }
    // InetSocketAddress tries to resolve the host name here and rejects a port outside 0 to 65535
    // with IllegalArgumentException.
    return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyConfig.getHost(), proxyConfig.getPort()));
  }

  public abstract String getMethod();

  public final void applySettings(final ConfigSource configSource) {
    if (PatchProxy.proxy(new Object[]{configSource}, this, changeQuickRedirect, false, 1278, new Class[]{ConfigSource.class}, void.class).isSupported) {
      return;
    }
    if (this.connection != null && configSource != null) {
      configSource.applyTo(this.connection);
    }
  }

  public abstract void writeBody(final List p0) throws IOException;

  public final void setHeaders(final Map map) {
    if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 1276, new Class[]{Map.class}, void.class).isSupported) {
      return;
    }
    // Keys and values are cast to String, so other types throw ClassCastException, and a repeated
    // key replaces the earlier value; this must run before the body is written, because opening
    // the output stream starts the request.
    for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      this.connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
    }
  }

  public abstract void prepare();

  public final Response connect() throws IOException {
    final PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Response.class);
    if (patchProxyResult.isSupported) {
      return (Response) patchProxyResult.result;
    }
    // connect on an already connected HttpURLConnection is ignored, so this also works after
    // writeBody has opened the output stream.
    this.connection.connect();
    return new HttpResponse(this.connection);
  }

  public final OutputStream openOutputStream() throws IOException {
    final PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], OutputStream.class);
    if (patchProxyResult.isSupported) {
      return (OutputStream) patchProxyResult.result;
    }
    // Callers must check for null here; a NullPointerException from the platform connection
    // becomes an IOException carrying its stack trace.
    if (this.connection == null) {
      Logger.d("mConnection is null when getOutputStream");
      return null;
    }
    try {
      return this.connection.getOutputStream();
    } catch (NullPointerException ex) {
      throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(ex));
    }
  }

  final void disconnect() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Package-private; RequestExecutor calls it only after an IOException, and the close itself is
    // delegated to MultipartUploader.
    MultipartUploader.closeConnection(this.connection);
  }
}
