/*
 * Wraps a platform HttpURLConnection so it can be passed wherever an HttpURLConnection is
 * expected, and forwards each overridden method to the wrapped instance. Each overridden method
 * first calls PatchProxy.proxy with its arguments, this object, the shared changeQuickRedirect
 * field, a constant, and its parameter and return types. When the returned PatchProxyResult
 * reports isSupported, the method returns that result (or simply returns, for void methods), and
 * the wrapped connection is not touched. Otherwise the call goes to the wrapped connection.
 * Methods declaring IOException or ProtocolException rethrow runtime failures as those checked
 * types, and the two map getters swallow failures and return an empty map.
 */
package com.cyroza.engine.connection;

import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.Map;

/**
 * Delegates every call to a wrapped HttpURLConnection and turns runtime exceptions
 * thrown by it into IOExceptions where the signature allows.
 */
public final class HttpConnectionWrapper extends HttpURLConnection {
    /**
     * Static, so one value is shared by every wrapper instance; it is handed unchanged to each
     * PatchProxy.proxy call, and the proxy's isSupported answer decides whether the wrapped
     * connection is used at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The delegate that receives every forwarded call. It is final and checked non-null in the
     * constructor, so the forwarding methods never need their own null check.
     */
    private final HttpURLConnection connection;

    /**
     * Passes null to the HttpURLConnection constructor, so the wrapper's own inherited state, such
     * as its url field, stays null. The overridden methods here read and write the wrapped
     * connection instead, including getURL.
     */
    public HttpConnectionWrapper(HttpURLConnection httpURLConnection) {
        super(null);
        // Rejects a null delegate immediately with IllegalArgumentException, rather than letting a
        // later forwarded call fail with a NullPointerException.
        if (httpURLConnection == null) {
            throw new IllegalArgumentException("connection is null!");
        }
        this.connection = httpURLConnection;
    }

    /**
     * Unlike connect or getInputStream, this setter lets any runtime exception from the delegate
     * reach the caller unchanged. An example is the IllegalStateException the platform throws once
     * the connection is connected.
     */
    public final void addRequestProperty(String field, String newValue) {
        if (PatchProxy.proxy(new Object[]{field, newValue}, this, changeQuickRedirect, false, 1311, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.addRequestProperty(field, newValue);
    }

    /**
     * Connecting through the wrapper connects only the delegate. The wrapper's own inherited
     * connected flag is never set here.
     */
    public final void connect() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            this.connection.connect();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.connection.disconnect();
    }

    /**
     * Returns whatever the wrapped connection reports for obj, so for example
     * wrapper.equals(wrapper) gives connection.equals(wrapper). hashCode below also comes from the
     * delegate, keeping the two consistent with each other.
     */
    public final boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1330, new Class[]{Object.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.equals(obj);
    }

    public final boolean getAllowUserInteraction() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getAllowUserInteraction();
    }

    public final int getConnectTimeout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1325, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.connection.getConnectTimeout();
    }

    /**
     * Same conversion as connect: a RuntimeException thrown while the delegate picks a content
     * handler or reads content becomes an IOException carrying the stack trace text.
     */
    public final Object getContent() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            return this.connection.getContent();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The class array is passed to PatchProxy wrapped as a single Object element, with
     * Class[].class as its declared type, so it is not spread into separate arguments.
     */
    public final Object getContent(Class[] clsArr) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clsArr}, this, changeQuickRedirect, false, 1297, new Class[]{Class[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            return this.connection.getContent(clsArr);
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final String getContentEncoding() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1287, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getContentEncoding();
    }

    public final int getContentLength() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.connection.getContentLength();
    }

    public final String getContentType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getContentType();
    }

    public final long getDate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.connection.getDate();
    }

    public final boolean getDefaultUseCaches() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1301, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getDefaultUseCaches();
    }

    public final boolean getDoInput() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getDoInput();
    }

    public final boolean getDoOutput() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getDoOutput();
    }

    public final InputStream getErrorStream() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], InputStream.class);
        return proxy.isSupported ? (InputStream) proxy.result : this.connection.getErrorStream();
    }

    public final long getExpiration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.connection.getExpiration();
    }

    public final String getHeaderField(int pos) {
        // Primitive arguments are boxed by hand before going into the Object array. Here pos = 3
        // becomes new Integer(3), while the type array keeps Integer.TYPE to describe the real
        // parameter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 1308, new Class[]{Integer.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getHeaderField(pos);
    }

    public final String getHeaderField(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1312, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getHeaderField(key);
    }

    /**
     * Both the field name and the boxed default reach PatchProxy. If the proxy does not handle the
     * call, parsing and the fallback to defaultValue are left entirely to the delegate.
     */
    public final long getHeaderFieldDate(String field, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{field, new Long(defaultValue)}, this, changeQuickRedirect, false, 1290, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.connection.getHeaderFieldDate(field, defaultValue);
    }

    public final int getHeaderFieldInt(String field, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{field, new Integer(defaultValue)}, this, changeQuickRedirect, false, 1313, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.connection.getHeaderFieldInt(field, defaultValue);
    }

    public final String getHeaderFieldKey(int posn) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(posn)}, this, changeQuickRedirect, false, 1314, new Class[]{Integer.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getHeaderFieldKey(posn);
    }

    /**
     * The only getter that catches Exception rather than RuntimeException. Any failure is printed
     * with printStackTrace and turned into an immutable empty map, so callers cannot tell a
     * failure from a response that has no headers.
     */
    public final Map getHeaderFields() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        try {
            return this.connection.getHeaderFields();
        } catch (Exception e) {
            e.printStackTrace();
            // Collections.emptyMap() is immutable, so callers that try to add to the returned map
            // will get UnsupportedOperationException.
            return Collections.emptyMap();
        }
    }

    public final long getIfModifiedSince() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.connection.getIfModifiedSince();
    }

    /**
     * The main read path. A RuntimeException raised while the delegate connects and reads the
     * response becomes an IOException. An IOException for an error status, such as a 404, passes
     * through unchanged, so callers still need getErrorStream for the error body.
     */
    public final InputStream getInputStream() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], InputStream.class);
        if (proxy.isSupported) {
            return (InputStream) proxy.result;
        }
        try {
            return this.connection.getInputStream();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final boolean getInstanceFollowRedirects() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getInstanceFollowRedirects();
    }

    public final long getLastModified() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.connection.getLastModified();
    }

    /**
     * Runtime failures are converted as in getInputStream, for example when the delegate refuses
     * output because doOutput was not enabled or the connection is already connected. Such
     * failures reach the caller as IOException.
     */
    public final OutputStream getOutputStream() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1319, new Class[0], OutputStream.class);
        if (proxy.isSupported) {
            return (OutputStream) proxy.result;
        }
        try {
            return this.connection.getOutputStream();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Conversion matches the other IOException-declaring methods, so callers see only the checked
     * type even when the delegate fails at runtime.
     */
    public final Permission getPermission() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], Permission.class);
        if (proxy.isSupported) {
            return (Permission) proxy.result;
        }
        try {
            return this.connection.getPermission();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final int getReadTimeout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.connection.getReadTimeout();
    }

    public final String getRequestMethod() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1283, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getRequestMethod();
    }

    /**
     * The platform throws IllegalStateException here once the delegate is connected. That case is
     * caught, printed and answered with an immutable empty map, so after connecting this never
     * reports the properties that were set.
     */
    public final Map getRequestProperties() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        try {
            return this.connection.getRequestProperties();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    public final String getRequestProperty(String field) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{field}, this, changeQuickRedirect, false, 1320, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.getRequestProperty(field);
    }

    /**
     * A RuntimeException from the delegate while fetching the status line becomes an IOException.
     * Callers that check only for IOException therefore also cover these failures when reading the
     * code.
     */
    public final int getResponseCode() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            return this.connection.getResponseCode();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Same conversion as getResponseCode. The delegate usually fetches the status line once, so
     * calling both methods reuses one response.
     */
    public final String getResponseMessage() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1286, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return this.connection.getResponseMessage();
        } catch (RuntimeException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final URL getURL() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], URL.class);
        return proxy.isSupported ? (URL) proxy.result : this.connection.getURL();
    }

    public final boolean getUseCaches() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.getUseCaches();
    }

    /**
     * Delegates to the connection's hash, so a wrapper and the connection it wraps hash alike; see
     * equals above.
     */
    public final int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.connection.hashCode();
    }

    public final void setAllowUserInteraction(boolean newValue) {
        // A boolean is handed to PatchProxy as a Byte, 1 for true and 0 for false, while the type
        // array still names Boolean.TYPE. For example, false becomes new Byte(0). The other
        // boolean setters below use the same encoding.
        if (PatchProxy.proxy(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1295, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setAllowUserInteraction(newValue);
    }

    /**
     * No exception conversion here: a runtime rejection from the delegate, for example after
     * connecting, reaches the caller unchanged.
     */
    public final void setChunkedStreamingMode(int chunkLength) {
        if (PatchProxy.proxy(new Object[]{new Integer(chunkLength)}, this, changeQuickRedirect, false, 1293, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setChunkedStreamingMode(chunkLength);
    }

    public final void setConnectTimeout(int timeoutMillis) {
        if (PatchProxy.proxy(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, false, 1326, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setConnectTimeout(timeoutMillis);
    }

    public final void setDefaultUseCaches(boolean newValue) {
        if (PatchProxy.proxy(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1302, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setDefaultUseCaches(newValue);
    }

    public final void setDoInput(boolean newValue) {
        if (PatchProxy.proxy(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1304, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setDoInput(newValue);
    }

    public final void setDoOutput(boolean newValue) {
        if (PatchProxy.proxy(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1306, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setDoOutput(newValue);
    }

    /**
     * The int overload forwards on every API level, unlike the long overload below, which is gated
     * on SDK version.
     */
    public final void setFixedLengthStreamingMode(int contentLength) {
        if (PatchProxy.proxy(new Object[]{new Integer(contentLength)}, this, changeQuickRedirect, false, 1292, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setFixedLengthStreamingMode(contentLength);
    }

    public final void setFixedLengthStreamingMode(long contentLength) {
        // The long overload of setFixedLengthStreamingMode exists on Android only from API level
        // 19. Below that level the call returns silently and no streaming mode is set, so callers
        // on older devices must use the int overload instead.
        if (PatchProxy.proxy(new Object[]{new Long(contentLength)}, this, changeQuickRedirect, false, 1291, new Class[]{Long.TYPE}, Void.TYPE).isSupported || Build.VERSION.SDK_INT < 19) {
            return;
        }
        this.connection.setFixedLengthStreamingMode(contentLength);
    }

    public final void setIfModifiedSince(long newValue) {
        if (PatchProxy.proxy(new Object[]{new Long(newValue)}, this, changeQuickRedirect, false, 1316, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setIfModifiedSince(newValue);
    }

    public final void setInstanceFollowRedirects(boolean followRedirects) {
        if (PatchProxy.proxy(new Object[]{new Byte(followRedirects ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1289, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setInstanceFollowRedirects(followRedirects);
    }

    /**
     * Forwarded without validation, so a negative timeout reaches the delegate, which decides how
     * to reject it.
     */
    public final void setReadTimeout(int timeoutMillis) {
        if (PatchProxy.proxy(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, false, 1328, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setReadTimeout(timeoutMillis);
    }

    /**
     * The signature allows only ProtocolException, so a RuntimeException from the delegate is
     * rethrown as a ProtocolException instead of the IOException used elsewhere. A
     * ProtocolException from the delegate itself, such as for an unknown method name, passes
     * through unchanged.
     */
    public final void setRequestMethod(String method) throws ProtocolException {
        if (PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 1284, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.connection.setRequestMethod(method);
        } catch (RuntimeException e) {
            throw new ProtocolException("System Error: AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final void setRequestProperty(String field, String newValue) {
        if (PatchProxy.proxy(new Object[]{field, newValue}, this, changeQuickRedirect, false, 1324, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setRequestProperty(field, newValue);
    }

    public final void setUseCaches(boolean newValue) {
        if (PatchProxy.proxy(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1323, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.setUseCaches(newValue);
    }

    /**
     * Describes the wrapped connection, so logs show the delegate's text rather than anything
     * identifying this wrapper.
     */
    public final String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.connection.toString();
    }

    /**
     * Answers for the delegate's actual route; the wrapper opens no socket of its own.
     */
    public final boolean usingProxy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.connection.usingProxy();
    }
}
