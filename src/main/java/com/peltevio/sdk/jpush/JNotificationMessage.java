package com.peltevio.sdk.jpush;

import cn.jpush.android.api.NotificationMessage;

/**
 * A notification that the push SDK drew, as the app's callbacks see it.
 */
public class JNotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    public JNotificationMessage(NotificationMessage message) {
        msgId = message.msgId;
        notificationTitle = message.notificationTitle;
        notificationContent = message.notificationContent;
        notificationExtras = message.notificationExtras;
    }
}
