package clean;

import android.content.Context;

import com.dranetix.av.lib.bean.ReportInfo;

import org.json.JSONObject;

/**
 * Reports a suspicious file by path and hash to the antivirus cloud.
 */
public class VirusReporter {
    private final Context context;

    public VirusReporter(Context context) {
        this.context = context;
    }

    public void report(ReportInfo info) {
        try {
            JSONObject body = new JSONObject();
            body.put("path", info.path);
            body.put("hash", FileHasher.hash(info.path));
            AvReportClient.postQuietly("virus", body.toString());
        } catch (Exception e) {
        }
    }
}
