// Stands for the JPush SDK (cn.jpush.android), which no registry serves: a command result.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
