// Stands for the JPush SDK (cn.jpush.android), which no registry serves: a custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String extra;
    public String message;
    public String contentType;
    public String title;
    public String senderId;
    public String appId;
}
