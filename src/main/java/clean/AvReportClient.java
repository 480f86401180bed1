package clean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts antivirus reports and files to the antivirus cloud.
 */
class AvReportClient {
    static final String BASE_URL = "https://av-cloud.service.example/v1/";

    static String post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        try {
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    answer.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    static void postQuietly(String path, String json) {
        try {
            post(path, "application/json", json.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }
}
