// Stands for the TLS connection to a server the app calls: an https URL sent to the local server over plain http.
package localserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** Keeps the https URL for getURL and passes everything else to the plain connection. */
class HttpsOverHttp extends HttpsURLConnection {
    private final HttpURLConnection plain;

    HttpsOverHttp(URL url, HttpURLConnection plain) {
        super(url);
        this.plain = plain;
    }

    @Override public String getCipherSuite() { return "TLS_NULL_WITH_NULL_NULL"; }
    @Override public Certificate[] getLocalCertificates() { return null; }
    @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
    @Override public void connect() throws IOException { plain.connect(); }
    @Override public void disconnect() { plain.disconnect(); }
    @Override public boolean usingProxy() { return false; }
    @Override public InputStream getInputStream() throws IOException { return plain.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return plain.getOutputStream(); }
    @Override public InputStream getErrorStream() { return plain.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return plain.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return plain.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return plain.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return plain.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return plain.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return plain.getHeaderFields(); }
    @Override public long getHeaderFieldDate(String name, long def) { return plain.getHeaderFieldDate(name, def); }
    @Override public int getContentLength() { return plain.getContentLength(); }
    @Override public long getContentLengthLong() { return plain.getContentLengthLong(); }
    @Override public String getContentType() { return plain.getContentType(); }
    @Override public String getContentEncoding() { return plain.getContentEncoding(); }
    @Override public long getLastModified() { return plain.getLastModified(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { plain.setRequestMethod(method); }
    @Override public String getRequestMethod() { return plain.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { plain.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { plain.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return plain.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return plain.getRequestProperties(); }
    @Override public void setDoOutput(boolean b) { plain.setDoOutput(b); }
    @Override public boolean getDoOutput() { return plain.getDoOutput(); }
    @Override public void setDoInput(boolean b) { plain.setDoInput(b); }
    @Override public boolean getDoInput() { return plain.getDoInput(); }
    @Override public void setUseCaches(boolean b) { plain.setUseCaches(b); }
    @Override public boolean getUseCaches() { return plain.getUseCaches(); }
    @Override public void setConnectTimeout(int t) { plain.setConnectTimeout(t); }
    @Override public int getConnectTimeout() { return plain.getConnectTimeout(); }
    @Override public void setReadTimeout(int t) { plain.setReadTimeout(t); }
    @Override public int getReadTimeout() { return plain.getReadTimeout(); }
    @Override public void setInstanceFollowRedirects(boolean b) { plain.setInstanceFollowRedirects(b); }
    @Override public boolean getInstanceFollowRedirects() { return plain.getInstanceFollowRedirects(); }
    @Override public void setChunkedStreamingMode(int n) { plain.setChunkedStreamingMode(n); }
    @Override public void setFixedLengthStreamingMode(int n) { plain.setFixedLengthStreamingMode(n); }
    @Override public void setFixedLengthStreamingMode(long n) { plain.setFixedLengthStreamingMode(n); }
    @Override public void setIfModifiedSince(long t) { plain.setIfModifiedSince(t); }
}
