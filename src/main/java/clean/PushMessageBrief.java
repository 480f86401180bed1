/*
 * Reads the summary fields of a push body; PushMessageDispatcher uses its message type to pick a
 * handler.
 */
package clean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要
 *
 */
public class PushMessageBrief {
    String title;
    String description;
    String actionMain;
    int messageType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns null when the text is not a JSON object. Absent string keys stay null, and an absent
     * message_type gives 0, which findHandler treats as matching no handler.
     */
    public static PushMessageBrief parse(String e) {
        try {
            JSONObject object = new JSONObject(e);
            String title = (String) object.opt("title");
            String description = (String) object.opt("description");
            int type = object.optInt("message_type");
            String actionMain = (String) object.opt("action_main");
            PushMessageBrief brief = new PushMessageBrief();
            brief.setTitle(title);
            brief.setDescription(description);
            brief.setActionMain(actionMain);
            brief.setMessageType(type);
            return brief;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
