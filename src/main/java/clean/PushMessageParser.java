package clean;

import com.peltevio.sdk.push.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {

    /**
     * A JSON error stops filling the remaining fields, but the partial message still goes through
     * the two checks below, either of which can return null.
     */
    public static PushMessage parseMessage(String msg) {
        PushMessage message = new PushMessage();
        try {
            JSONObject obj = new JSONObject(msg);
            message.i = Integer.parseInt(obj.optString("messageType"));
            message.h = Integer.parseInt(obj.optString("module"));
            message.b = obj.optString("messageId");
            message.e = obj.optString("body").replace("\\\\u", "\\u");
            message.d = Long.parseLong(obj.optString("time"));
            message.g = message.d;
            message.j = Long.parseLong(obj.optString("validtime"));
            message.c = obj.optString("sid");
        } catch (JSONException | NumberFormatException e) {
        }
        if (PushMessage.a(message)) {
            return null;
        }
        if (message.a() <= 0) {
            return null;
        }
        return message;
    }

    /**
     * Fills the same fields as parseMessage but skips its checks, so it never returns null.
     */
    public static PushMessage parseOfflineMessage(String msg) {
        PushMessage message = new PushMessage();

        try {
            JSONObject obj = new JSONObject(msg);
            message.i = Integer.parseInt(obj.optString("messageType"));
            message.h = Integer.parseInt(obj.optString("module"));
            message.b = obj.optString("messageId");
            message.e = obj.optString("body").replace("\\\\u", "\\u");
            message.d = Long.parseLong(obj.optString("time"));
            message.g = message.d;
            message.j = Long.parseLong(obj.optString("validtime"));
            message.c = obj.optString("sid");
        } catch (JSONException | NumberFormatException e) {
        }

        return message;
    }
}
