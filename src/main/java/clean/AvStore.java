package clean;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stored findings, one JSON record per key, and the ignore list of signatures and paths.
 */
public class AvStore {
    private final SharedPreferences records;
    private final SharedPreferences ignores;

    public AvStore(Context context) {
        records = context.getSharedPreferences("av_records", Context.MODE_PRIVATE);
        ignores = context.getSharedPreferences("av_ignores", Context.MODE_PRIVATE);
    }

    public void save(AvRecord record) {
        try {
            JSONObject o = new JSONObject();
            o.put("type", record.type);
            o.put("path", record.path);
            o.put("packageName", record.packageName);
            o.put("appName", record.appName);
            o.put("hash", record.hash);
            o.put("signature", record.signature);
            o.put("verdict", record.verdict);
            o.put("category", record.category);
            o.put("cloudResult", record.cloudResult);
            records.edit().putString(record.key, o.toString()).commit();
        } catch (Exception e) {
        }
    }

    public void remove(AvRecord record) {
        records.edit().remove(record.key).commit();
        if (record.ignored) {
            String name = record.appName != null ? record.appName : (record.packageName != null ? record.packageName : record.path);
            ignores.edit().putString(record.signature != null ? record.signature : record.path, name).commit();
        }
    }

    public void removeAll(AvRecord[] array) {
        for (AvRecord record : array) {
            remove(record);
        }
    }

    public void removeByKey(String key) {
        records.edit().remove(key).commit();
    }

    public boolean isIgnored(String key) {
        return key != null && ignores.contains(key);
    }

    /**
     * The ignore list: signature or path, and the name shown for it.
     */
    public Map<String, ?> getIgnored() {
        return ignores.getAll();
    }

    public void unignore(String key) {
        ignores.edit().remove(key).commit();
    }

    public List<AvRecord> getAll() {
        List<AvRecord> list = new ArrayList<AvRecord>();
        for (Map.Entry<String, ?> entry : records.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject((String) entry.getValue());
                AvRecord record = new AvRecord();
                record.key = entry.getKey();
                record.type = o.optInt("type");
                record.path = o.optString("path", null);
                record.packageName = o.optString("packageName", null);
                record.appName = o.optString("appName", null);
                record.hash = o.optString("hash", null);
                record.signature = o.optString("signature", null);
                record.verdict = o.optString("verdict", null);
                record.category = o.optInt("category");
                record.cloudResult = o.optInt("cloudResult");
                list.add(record);
            } catch (Exception e) {
            }
        }
        return list;
    }
}
