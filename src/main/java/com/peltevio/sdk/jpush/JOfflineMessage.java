/*
 * Holds the fields of a clicked offline notification, as parsed by JPushMessageActivity from the
 * message JSON, and renders them as text. The constructor stores its five arguments as given,
 * including nulls or empty strings, and the public fields can still be read or reassigned
 * afterwards.
 */
package com.peltevio.sdk.jpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JOfflineMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JOfflineMessage(String msgId, String msgContent, String msgExtras, String msgTitle, String romType) {
        this.msgId = msgId;
        this.msgContent = msgContent;
        this.msgExtras = msgExtras;
        this.msgTitle = msgTitle;
        this.romType = romType;
    }

    public String msgId;    //离线消息id
    public String msgContent;   //离线消息内容
    public String msgExtras;    //离线消息附加字段
    public String msgTitle;    //离线消息标题
    public String romType;

    @Override
    public String toString() {
        // When PatchProxy reports the call as supported, the patched string is returned. Otherwise
        // every field is quoted in order, and a null field appears as the text null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14287,new Class[0],String.class);
        if(result.isSupported){
            return (String)result.result;
        }else {
            return "JOfflineMessage{" +
                    "msgId='" + msgId + '\'' +
                    ", msgContent='" + msgContent + '\'' +
                    ", msgExtras='" + msgExtras + '\'' +
                    ", msgTitle='" + msgTitle + '\'' +
                    ", romType='" + romType + '\'' +
                    '}';
        }

    }
}
