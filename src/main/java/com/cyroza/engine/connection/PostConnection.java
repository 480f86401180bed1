/*
 * A POST connection that sends its parameters as a URL-encoded form body. writeBody enables
 * output, joins key=value pairs with '&', each key and value URL-encoded as UTF-8 with the value
 * taken from toString, and writes the bytes through a DataOutputStream that is closed in every
 * case. For example, pairs (a, "1 2") and (b, "x") give a=1+2&b=x. prepare adds nothing, so no
 * content type is set by this class.
 */
package com.cyroza.engine.connection;

import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.model.NameValue;
import com.cyroza.engine.request.ProxyConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class PostConnection extends HttpConnection {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
  PostConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
    super(url, sslSocketFactory, proxyConfig);
  }

  @Override
  public final String getMethod() {
    return "POST";
  }

  @Override
  public final void writeBody(List list) throws IOException {
    byte[] bytes;
    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1272, new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }
    // Output must be enabled before getOutputStream is called below.
    this.connection.setDoOutput(true);
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    Iterator it = list.iterator();
    while (true) {
      if (!it.hasNext()) {
        // An empty list yields an empty byte array, which is still posted.
        bytes = sb.toString().getBytes(Charset.defaultCharset());
        break;
      }
      NameValue nameValue = (NameValue) it.next();
      String key = nameValue.getKey();
      String value = nameValue.getValue().toString();
      // A param without a key is sent as the raw body
      if (TextUtils.isEmpty(key)) {
        // The loop stops at the first such param, so pairs gathered before it are dropped and
        // pairs after it are never read.
        bytes = value.getBytes("UTF-8");
        break;
      }
      if (first) {
        first = false;
      } else {
        sb.append('&');
      }
      sb.append(URLEncoder.encode(key, "UTF-8"));
      sb.append('=');
      sb.append(URLEncoder.encode(value, "UTF-8"));
    }
    DataOutputStream dataOutputStream = null;
    try {
      dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
      dataOutputStream.write(bytes);
      dataOutputStream.flush();
    } catch (NullPointerException e) {
      throw new IOException("AVL SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
    } finally {
      if (dataOutputStream != null) {
        dataOutputStream.close();
      }
    }
  }

  @Override
  public final void prepare() {
  }
}
