package clean;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Sends one PostRequest to its URL on the caller's thread and hands a 2xx answer to the parser.
 * Anything else comes back as a code without data: -1 when the server cannot be reached, -2 for
 * another HTTP status.
 */
public class RequestBuilder<T> {
    private final PostRequest postRequest;
    private final ResponseParser<T> parser;
    private final boolean isGet;

    public RequestBuilder(Context context, PostRequest postRequest, ResponseParser<T> parser, boolean isGet) {
        this.postRequest = postRequest;
        this.parser = parser;
        this.isGet = isGet;
    }

    public RequestResult<T> request() {
        String url = postRequest.getUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("User-Agent", UserAgentHolder.getUserAgent());
            if (!isGet) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                MediaType contentType = postRequest.contentType();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType.toString());
                }
                BufferedSink sink = Okio.buffer(Okio.sink(connection.getOutputStream()));
                postRequest.writeTo(sink);
                sink.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new RequestResult<>(RequestResult.CODE_HTTP_ERROR);
            }
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                body = out.toByteArray();
            }
            String type = connection.getContentType();
            Response response = new Response.Builder()
                    .request(new Request.Builder().url(url).build())
                    .protocol(Protocol.HTTP_1_1)
                    .code(code)
                    .message(String.valueOf(connection.getResponseMessage()))
                    .body(ResponseBody.create(type == null ? null : MediaType.parse(type), body))
                    .build();
            return parser.parse(response);
        } catch (IOException e) {
            return new RequestResult<>(RequestResult.CODE_NETWORK_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
