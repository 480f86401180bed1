// Stands for every server the app calls (cloud config, antivirus cloud and updates, push binding,
// news, downloads, analytics/crash/log upload, self-update, ad offers): one HTTP server on 127.0.0.1.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * start() binds a free port and sets the system property "localserver.port"; while it is set every
 * http/https URL the app opens goes to this server, same path and query, the original host in the
 * header X-Original-Host. Content put at a path is answered to any request on that path (GET with
 * Range); a handler put at a path prefix answers what it computes; any other POST/PUT is stored and
 * answered {"code":0}; any other GET is 404. Every request is recorded.
 */
public class LocalServer {
    public static final String PORT_PROPERTY = "localserver.port";
    /** Pause in ms after each 8 KiB of a body (0: the body goes at once). */
    public volatile int chunkDelayMs;
    private static LocalServer current;

    public interface Handler {
        /** Returns the body to answer with (status 200), or null for 404. */
        byte[] serve(Request request) throws IOException;
    }

    public static class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The value of one query or form-encoded body parameter, or null. */
        public String param(String name) {
            String all = (query == null ? "" : query) + "&" + (body == null ? "" : bodyText());
            Matcher m = Pattern.compile("(?:^|&)" + Pattern.quote(name) + "=([^&]*)").matcher(all);
            try {
                return m.find() ? java.net.URLDecoder.decode(m.group(1), "UTF-8") : null;
            } catch (java.io.UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    private final HttpServer server;
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server (stopping the one running) and points every URL at it. */
    public static synchronized LocalServer start() throws IOException {
        if (current != null) {
            current.stop();
        }
        current = new LocalServer();
        current.server.start();
        Redirect.install();
        System.setProperty(PORT_PROPERTY, String.valueOf(current.port()));
        return current;
    }

    public static LocalServer get() {
        return current;
    }

    public synchronized void stop() {
        server.stop(0);
        if (current == this) {
            current = null;
            System.clearProperty(PORT_PROPERTY);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String path, byte[] body) {
        contents.put(path, body);
    }

    public void putFile(String path, File file) throws IOException {
        put(path, Files.readAllBytes(file.toPath()));
    }

    public void handle(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** The requests received so far whose path starts with the given prefix. */
    public List<Request> requests(String pathPrefix) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.startsWith(pathPrefix)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** Waits up to timeoutMs for a request under the prefix; returns the latest one or null. */
    public Request await(String pathPrefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (requests) {
            while (true) {
                List<Request> list = requests(pathPrefix);
                if (!list.isEmpty()) {
                    return list.get(list.size() - 1);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.query = ex.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            r.host = r.headers.get("x-original-host");
            r.body = readAll(ex.getRequestBody());
            synchronized (requests) {
                requests.add(r);
                requests.notifyAll();
            }
            byte[] content = contents.get(r.path);
            if (content == null) {
                Handler handler = null;
                int best = -1;
                for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                    if (r.path.startsWith(e.getKey()) && e.getKey().length() > best) {
                        best = e.getKey().length();
                        handler = e.getValue();
                    }
                }
                if (handler != null) {
                    content = handler.serve(r);
                } else if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
                    content = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                }
            }
            if (content == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            send(ex, content);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, byte[] content) throws IOException {
        int from = 0;
        int to = content.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            if (!m.group(1).isEmpty()) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(m.group(2)));
                }
            } else if (!m.group(2).isEmpty()) {
                from = Math.max(0, content.length - Integer.parseInt(m.group(2)));
            }
            if (from >= content.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : chunkDelayMs > 0 ? 0 : length);
        if (length > 0) {
            OutputStream out = ex.getResponseBody();
            // chunkDelayMs > 0 streams the body (chunked) in 8 KiB pieces with that pause after
            // each, so a download can be paused while it runs, and breaks off if the server stops.
            for (int at = from, n; at <= to; at += n) {
                n = Math.min(chunkDelayMs > 0 ? 8192 : length, to + 1 - at);
                out.write(content, at, n);
                if (chunkDelayMs > 0) {
                    out.flush();
                    try {
                        Thread.sleep(chunkDelayMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The JVM-wide URL handler for http and https. It is installed once per JVM and reads the port
     * property on each open, so it holds nothing of a server; with the property unset it opens the
     * URL as it is.
     */
    static class Redirect extends URLStreamHandler {
        private final URL plainHttp;
        private final URL plainHttps;

        private Redirect() throws IOException {
            // URLs made before the factory is set keep the JDK's own handlers; new URLs made
            // relative to them reuse those handlers.
            plainHttp = new URL("http://127.0.0.1/");
            plainHttps = new URL("https://127.0.0.1/");
        }

        static synchronized void install() throws IOException {
            if (System.getProperty("localserver.installed") != null) {
                return;
            }
            final Redirect http = new Redirect();
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? http : null);
            System.setProperty("localserver.installed", "true");
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null) {
                return new URL("https".equals(u.getProtocol()) ? plainHttps : plainHttp, u.toExternalForm()).openConnection();
            }
            String file = u.getFile().isEmpty() ? "/" : u.getFile();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(plainHttp, "http://127.0.0.1:" + port + file).openConnection();
            c.setRequestProperty("X-Original-Host", u.getHost());
            return "https".equals(u.getProtocol()) ? new HttpsOverHttp(u, c) : c;
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return openConnection(u);
        }
    }
}
