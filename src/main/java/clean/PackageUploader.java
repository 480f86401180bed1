package clean;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the installed user apps to the power cloud (url from power_cloud.prop) and hands back
 * the app types it answers, as a List of CloudPackage; a missing url or a failed call is an error.
 */
public class PackageUploader {

    public interface UploadCallback {
        void onSuccess(Object data);

        void onError(Exception exception);
    }

    private final Context context;

    public PackageUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void upload(List<String> pkgs, UploadCallback callback) {
        String url = PropConfig.getString(context, "power_cloud.prop", "upload_url", "");
        if (TextUtils.isEmpty(url)) {
            callback.onError(new IllegalStateException("power cloud url not configured"));
            return;
        }
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("pkgs", new JSONArray(pkgs));
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("power cloud answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            JSONArray array = new JSONObject(buffer.toString("UTF-8")).optJSONArray("data");
            List<CloudPackage> result = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                CloudPackage cloudPackage = new CloudPackage();
                cloudPackage.pkg = item.optString("pkg");
                cloudPackage.type = item.optInt("type");
                result.add(cloudPackage);
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
