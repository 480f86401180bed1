/*
 * Applies stored settings to an HttpURLConnection. Callers put values under fixed keys such as
 * CONNECT_TIMEOUT and then call applyTo, which reads each key back with a default and calls the
 * matching connection setter. The accessor overrides add their own PatchProxy check and then
 * delegate to BaseConfig, so an unpatched call passes two patch checks. applyTo must run before
 * the connection connects, because HttpURLConnection setters throw IllegalStateException once it
 * is connected.
 */
package com.cyroza.engine.settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class HttpConfig extends BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HashMap<String, String> requestProperties;

    public HttpConfig() {
        this.requestProperties = new HashMap<>();
    }

    @Override // com.cyroza.engine.settings.BaseConfig, com.cyroza.engine.settings.ConfigSource
    public final long getLong(String key, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 1362, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : super.getLong(key, defaultValue);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1356, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : super.getString(key);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1361, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Routes through BaseConfig.putInt, which calls putString virtually and so reaches this
        // class's putString override.
        super.putInt(key, value);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1357, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.putString(key, value);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1359, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.putBoolean(key, value);
    }

    @Override // com.cyroza.engine.settings.ConfigSource
    public final void applyTo(HttpURLConnection httpURLConnection) {
        if (PatchProxy.proxy(new Object[]{httpURLConnection}, this, changeQuickRedirect, false, 1355, new Class[]{HttpURLConnection.class}, Void.TYPE).isSupported) {
            return;
        }
        // Absent keys give a 5000 ms connect timeout and a 3000 ms read timeout; after
        // putInt("CONNECT_TIMEOUT", 8000) the connect timeout becomes 8000 ms. A stored value that
        // is not an int makes applyTo throw NumberFormatException.
        httpURLConnection.setConnectTimeout(super.getInt("CONNECT_TIMEOUT", 5000));
        httpURLConnection.setReadTimeout(super.getInt("READ_TIMEOUT", 3000));
        // setFollowRedirects is static and changes the default for every HttpURLConnection in the
        // process, not just this one. Defaulting to the current global value leaves it unchanged
        // when the key is absent.
        HttpURLConnection.setFollowRedirects(super.getBoolean("FOLLOW_REDIRECTS", HttpURLConnection.getFollowRedirects()));
        httpURLConnection.setUseCaches(super.getBoolean("USE_CACHES", httpURLConnection.getDefaultUseCaches()));
        httpURLConnection.setInstanceFollowRedirects(super.getBoolean("INSTANCE_FOLLOW_REDIRECTS", httpURLConnection.getInstanceFollowRedirects()));
        // -1 marks an unset streaming mode. HttpURLConnection rejects setting both the chunked and
        // fixed-length modes with IllegalStateException, so storing both keys makes applyTo throw
        // at the fixed-length call.
        int chunkLength = super.getInt("CHUNKED_STREAMING_MODE", -1);
        if (chunkLength != -1) {
            httpURLConnection.setChunkedStreamingMode(chunkLength);
        }
        int fixedLength = super.getInt("FIXED_LENGTH_STREAMING_MODE", -1);
        if (fixedLength != -1) {
            httpURLConnection.setFixedLengthStreamingMode(fixedLength);
        }
        httpURLConnection.setAllowUserInteraction(super.getBoolean("ALLOW_USER_INTERACTION", HttpURLConnection.getDefaultAllowUserInteraction()));
        // Read as a long, so a millisecond timestamp stored with putLong fits here; -1 leaves the
        // connection's If-Modified-Since value untouched.
        long ifModifiedSince = super.getLong("IF_MODIFIED_SINCE", -1L);
        if (ifModifiedSince != -1) {
            httpURLConnection.setIfModifiedSince(ifModifiedSince);
        }
        if (this.requestProperties.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : this.requestProperties.entrySet()) {
            // Each entry becomes a request header and replaces any value the connection already
            // had for that key.
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final int getInt(String key, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 1360, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : super.getInt(key, defaultValue);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1363, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.putLong(key, value);
    }

    @Override // com.cyroza.engine.settings.BaseConfig
    public final boolean getBoolean(String key, boolean defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1358, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.getBoolean(key, defaultValue);
    }
}
