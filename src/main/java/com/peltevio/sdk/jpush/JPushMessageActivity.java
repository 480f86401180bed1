/*
 * Opens when an offline notification is clicked, pulls the message JSON from the intent, turns it
 * into a JOfflineMessage for the registered JPushCallback, and then closes. It takes the JSON from
 * the intent's data URI when one is present, and otherwise from the JMessageExtra extra.
 */
package com.peltevio.sdk.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析离线通知点击带来的消息并回调给 JPushCallback，然后关闭自身。
 */

public class JPushMessageActivity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "push.w.jpush.jpma";
    public static final boolean DEBUG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles the call, even super.onCreate and finish are skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,14290,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }

        super.onCreate(savedInstanceState);

        String messageJson = null;
        if (getIntent().getData() != null) {
            messageJson = getIntent().getData().toString();
        }
        // The extra is read only if the data URI was missing or its string was empty.
        if (TextUtils.isEmpty(messageJson) && getIntent().getExtras() != null) {
            //其中JMessageExtra对应值是消息实体，JSON格式字符串
            messageJson = getIntent().getExtras().getString("JMessageExtra");
        }
        if (!TextUtils.isEmpty(messageJson)) {
            try {
                JSONObject json = new JSONObject(messageJson);
                // optString gives an empty string for a missing key, so JSON without msg_id or the
                // other keys still yields a message whose fields are empty rather than null.
                String msgId = json.optString("msg_id");
                String msgContent = json.optString("n_content");
                String msgExtras = json.optString("n_extras");
                String msgTitle = json.optString("n_title");
                String romType = json.optString("rom_type");

                JOfflineMessage msg = new JOfflineMessage(msgId,msgContent,msgExtras,msgTitle,romType);
                JPushCallback cb = JPushInit.getInstance().getCallback();
                if (cb != null){
                    cb.onOfflineMessageClicked(this,msg);
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed, and no callback is made.
                e.printStackTrace();
            }
        }

        // Reached whether or not parsing succeeded, so the activity closes straight after handling
        // the intent.
        finish();
    }
}
