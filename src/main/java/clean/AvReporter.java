package clean;

import com.dranetix.av.lib.bean.AvInfo;

import org.json.JSONObject;

/**
 * Reports a file about to be scanned to the antivirus cloud.
 */
public class AvReporter {

    public void report(AvInfo info) {
        try {
            JSONObject o = new JSONObject();
            o.put("name", info.name);
            o.put("path", info.path);
            AvReportClient.postQuietly("report", o.toString());
        } catch (Exception e) {
        }
    }
}
