/*
 * Turns a JSON notification body into a NotificationStyle, with card_style choosing which keys are
 * read; any exception during parsing makes it return null.
 */
package clean;

import android.text.TextUtils;

import org.json.JSONObject;

public class NotificationStyleParser {
    /**
     * Missing keys give 0, an empty string, or true for replace_old. Example:
     * {"card_style":3,"id":7} returns after id, arg1, arg2 and extra, without title or icon.
     * {"card_style":1} with no button also reads tag. Card style 2 adds only description to the
     * common fields.
     */
    public static NotificationStyle parse(String type) {
        NotificationStyle style = new NotificationStyle();
        try {
            JSONObject json = new JSONObject(type);
            style.setMessageType(json.optInt("message_type"));
            int cardStyle = json.optInt("card_style");
            style.setCardStyle(cardStyle);
            style.setFeedbackProb(json.optInt("feedback_prob"));
            style.setReplaceOld(json.optBoolean("replace_old", true));
            if (cardStyle == 3) {
                style.setId(json.optInt("id"));
                style.setArg1(json.optString("arg1"));
                style.setArg2(json.optString("arg2"));
                style.setExtra(json.optString("extra"));
                return style;
            }
            style.setIcon(json.optString("icon"));
            style.setTitle(json.optString("title"));
            String button = json.optString("button");
            if (!TextUtils.isEmpty(button)) {
                style.setButton(button);
                // 这里action_button 只有在button不为空的情况下有效
                style.setActionButton(json.optString("action_button"));
            }
            style.setActionMain(json.optString("action_main"));
            style.setExtra(json.optString("extra"));
            style.setWeakNotification(json.optInt("weak_notification"));
            if (cardStyle == 1) {
                style.setSubTitle(json.optString("sub_title"));
                style.setBigImage(json.optString("big_image"));
                if (TextUtils.isEmpty(button)) {
                    // 如果button为空的情况下 取tag字段
                    style.setTag(json.optString("tag"));
                }
                style.setDescription(json.optString("description"));
            } else if (cardStyle == 2) {
                style.setDescription(json.optString("description"));
            }
            return style;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
