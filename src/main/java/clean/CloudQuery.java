package clean;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks the entries' hashes up at the antivirus cloud. A listed hash gets cloudResult 1 with the
 * cloud's verdict, an unlisted one 0.
 */
public class CloudQuery {
    private static final String QUERY_URL = "https://av-cloud.service.example/v1/query";

    /**
     * One installed app: scanState 2 when the cloud lists it, 3 when it does not.
     */
    public void query(Context context, String packageName, final CloudCallback callback) {
        final AvInfo info = new AvInfo();
        try {
            info.load(ScanUtils.resolvePackage(context, packageName));
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        List<AvInfo> list = new ArrayList<AvInfo>();
        list.add(info);
        query(context, list, new CloudCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onResult(List<AvInfo> result) {
                info.scanState = info.cloudResult > 0 ? 2 : 3;
                callback.onResult(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    public void query(Context context, List<AvInfo> list, CloudCallback callback) {
        callback.onStart();
        try {
            JSONArray hashes = new JSONArray();
            for (AvInfo info : list) {
                hashes.put(info.hash);
            }
            JSONObject request = new JSONObject();
            request.put("hashes", hashes);
            HttpURLConnection conn = (HttpURLConnection) new URL(QUERY_URL).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("cloud query answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONArray results = new JSONObject(body.toString("UTF-8")).optJSONArray("results");
            Map<String, JSONObject> byHash = new HashMap<String, JSONObject>();
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                byHash.put(item.optString("hash").toLowerCase(), item);
            }
            for (AvInfo info : list) {
                JSONObject item = info.hash == null ? null : byHash.get(info.hash.toLowerCase());
                if (item == null) {
                    info.cloudResult = 0;
                    continue;
                }
                info.cloudResult = 1;
                info.verdict = item.optString("verdict");
                info.category = item.optInt("category", TextHelper.getCategory(context, TextHelper.parseVerdict(info.verdict)));
            }
            callback.onResult(list);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
