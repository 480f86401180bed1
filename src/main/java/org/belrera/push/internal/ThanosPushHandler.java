package org.belrera.push.internal;

import android.content.Context;

import clean.NotificationStyle;
import clean.PopType;
import clean.PushHandler;
import clean.PushMessageStore;

import com.peltevio.sdk.push.model.PushMessage;

import org.belrera.push.PushInfo;
import org.json.JSONObject;

/**
 * Takes the pushed news (push body message_type 20: title, description, icon, big_image, video,
 * content_id) from the push dispatcher: its page shows at once when the app is not in use (kept
 * while the screen is off), else its notification.
 */
public class ThanosPushHandler extends PushHandler {
    public static final int MESSAGE_TYPE = 20;

    @Override
    public void onReceive(PushMessage message, NotificationStyle style, Context context) {
        PushMessageStore.markRead(context, message);
        JSONObject body;
        try {
            body = new JSONObject(message.body);
        } catch (Exception e) {
            return;
        }
        PushInfo info = new PushInfo();
        info.title = body.optString("title");
        info.content = body.optString("description");
        info.imageUrl = body.optString("icon");
        info.bigImageUrl = body.optString("big_image");
        info.video = body.optBoolean("video");
        info.contentId = body.optLong("content_id");
        info.timestamp = System.currentTimeMillis();
        ThanosPushCore core = ThanosPushCore.getInstance(context);
        if (!core.tryShowActivity(info)) {
            core.handlePush(info);
        }
    }

    @Override
    public void onDismiss(PushMessage message, NotificationStyle style, Context context) {
        PushMessageStore.markRead(context, message);
    }

    @Override
    public void onClick(PushMessage message, NotificationStyle style, Context context) {
    }

    @Override
    public PopType getPopType() {
        return PopType.POP_BY_Extension;
    }

    @Override
    public int getDefaultTargetId() {
        return MESSAGE_TYPE;
    }
}
