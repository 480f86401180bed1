/*
 * Wraps a JPush CustomMessage in a plain object. The constructor copies the message's public
 * fields once, so later reassignments on the source are not seen. PushMessageReceiver builds one
 * of these for each custom message and passes it to the registered JPushCallback.
 */
package com.peltevio.sdk.jpush;

import cn.jpush.android.api.CustomMessage;

import com.meituan.robust.ChangeQuickRedirect;

public class JCustomMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomMessage sourceMessage;

    public JCustomMessage(CustomMessage customMessage) {
        sourceMessage = customMessage;
        populateFields();
    }

    /**
     * Reads sourceMessage, so it must run after the constructor assigns it. A null CustomMessage
     * makes it throw NullPointerException.
     */
    private void populateFields() {
        messageId = sourceMessage.messageId;
        extra = sourceMessage.extra;
        message = sourceMessage.message;
        contentType = sourceMessage.contentType;
        title = sourceMessage.title;
        senderId = sourceMessage.senderId;
        appId = sourceMessage.appId;
    }

    public String messageId;
    public String extra;          //扩充字段
    public String message;        //消息正文
    public String contentType;
    public String title;          //消息标题
    public String senderId;       //发送者ID
    public String appId;
}
