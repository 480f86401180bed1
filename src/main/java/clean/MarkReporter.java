package clean;

import org.json.JSONObject;

/**
 * Reports a marked file (name and hash) to the antivirus cloud.
 */
public class MarkReporter {

    public void report(MarkEntity entity) {
        try {
            JSONObject o = new JSONObject();
            o.put("name", entity.name);
            o.put("hash", entity.hash);
            AvReportClient.postQuietly("mark", o.toString());
        } catch (Exception e) {
        }
    }
}
