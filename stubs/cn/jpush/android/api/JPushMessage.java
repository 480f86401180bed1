// Stands for the JPush SDK (cn.jpush.android), which no registry serves: a tag/alias result.
package cn.jpush.android.api;

public class JPushMessage {
    public int errorCode;
    public int sequence;
}
