/*
 * Builds PushMessage objects from the JSON text of push payloads. parseMessage checks the result,
 * while parseOfflineMessage returns whatever it managed to read.
 */
package clean;

import com.peltevio.sdk.push.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {

    /**
     * Fields are read in order, and the first missing or non-numeric number ends parsing, leaving
     * later fields at their defaults. Example: with no "time" key, optString gives "", parseLong
     * throws, and validTime and sid stay unset. The result is null when it has no body or its
     * valid time is not positive.
     */
    public static PushMessage parseMessage(String msg) {
        PushMessage message = new PushMessage();
        try {
            JSONObject obj = new JSONObject(msg);
            message.messageType = Integer.parseInt(obj.optString("messageType"));
            message.module = Integer.parseInt(obj.optString("module"));
            message.messageId = obj.optString("messageId");
            // Turns each doubled backslash followed by u into a single backslash followed by u.
            message.body = obj.optString("body").replace("\\\\u", "\\u");
            message.serverTime = Long.parseLong(obj.optString("time"));
            message.localTime = message.serverTime;
            message.validTime = Long.parseLong(obj.optString("validtime"));
            message.sid = obj.optString("sid");
        } catch (JSONException | NumberFormatException e) {
        }
        if (PushMessage.hasNoBody(message)) {
            return null;
        }
        if (message.getValidTime() <= 0) {
            return null;
        }
        return message;
    }

    /**
     * Never returns null; a failed parse yields a partly filled message, so callers check the body
     * themselves.
     */
    public static PushMessage parseOfflineMessage(String msg) {
        PushMessage message = new PushMessage();

        try {
            JSONObject obj = new JSONObject(msg);
            message.messageType = Integer.parseInt(obj.optString("messageType"));
            message.module = Integer.parseInt(obj.optString("module"));
            message.messageId = obj.optString("messageId");
            message.body = obj.optString("body").replace("\\\\u", "\\u");
            message.serverTime = Long.parseLong(obj.optString("time"));
            message.localTime = message.serverTime;
            message.validTime = Long.parseLong(obj.optString("validtime"));
            message.sid = obj.optString("sid");
        } catch (JSONException | NumberFormatException e) {
        }

        return message;
    }
}
