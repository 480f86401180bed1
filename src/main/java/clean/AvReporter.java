package clean;

import com.dranetix.av.lib.bean.AvInfo;

import org.json.JSONObject;

/**
 * Reports a file about to be scanned to the antivirus cloud.
 */
public class AvReporter {

    public void report(AvInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", info.name);
            json.put("path", info.path);
            AvReportClient.postQuietly("report", json.toString());
        } catch (Exception e) {
        }
    }
}
