/*
 * Connects the JPush SDK to the app's push flow: init starts the SDK with the app context and then
 * registers one callback object that handles its events. A token that differs from the last bound
 * one is stored as pending, the bound-token record is cleared, and JPushTokenBinder binds it.
 * Custom messages are parsed into PushMessage objects and saved as pending. Offline-message clicks
 * are parsed, reported and logged. Every event is first forwarded to eventListener when one is
 * set.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.jpush.JCustomMessage;
import com.peltevio.sdk.jpush.JNotificationMessage;
import com.peltevio.sdk.jpush.JOfflineMessage;
import com.peltevio.sdk.jpush.JPushCallback;
import com.peltevio.sdk.jpush.JPushInit;
import com.peltevio.sdk.push.PushSdk;
import com.peltevio.sdk.push.model.PushMessage;

public class JPushManager {
    /**
     * Optional observer; each callback checks it for null, so events are simply not forwarded when
     * it is unset.
     */
    private static PushEventListener eventListener;

    /**
     * The SDK is initialised with the application context before the callback object is
     * registered.
     */
    public static void init() {
        JPushInit.getInstance().init(AppConfig.getContext());
        registerCallbacks();
    }

    private static void registerCallbacks() {
        JPushInit.getInstance().registerJPushCallback(new JPushCallback() {
            @Override
            public void onNotifyTokenArrived(Context context, String token) {
                // An empty token is ignored, so no blank value is stored or bound.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                String storedToken = PrefsStore.getString(AppConfig.getContext(),
                        "_fcm_token_jpush");
                // Example: with "a" stored and "b" arriving, the values differ and a rebind
                // starts; "a" arriving again does nothing. Clearing the pref makes the binder's
                // bindIfNeeded treat the token as unbound, and TokenStore keeps it pending if
                // bindToken returns early because the binder has no context yet.
                if (TextUtils.isEmpty(storedToken) || !storedToken.equals(token)) {
                    TokenStore.setJPushToken(token);
                    PrefsStore.putString("_fcm_token_jpush", "");
                    JPushTokenBinder.getInstance().bindToken(token);
                }
            }

            @Override
            public void onCustomMessageArrived(Context context,
                                               JCustomMessage jCustomMessage) {
                if (eventListener != null) {
                    eventListener.onCustomMessageArrived(context, jCustomMessage);
                }
                // Only non-empty text is parsed. parseMessage returns null for a message without a
                // body or with a non-positive valid time, and such messages are dropped rather
                // than saved.
                String text = jCustomMessage.message;
                PushMessage message = null;
                if (text != null && !TextUtils.isEmpty(text)) {
                    message = PushMessageParser.parseMessage(text);
                }
                if (message != null) {
                    message.savePending();
                }
            }

            @Override
            public void onNotifyMessageArrived(Context context,
                                               JNotificationMessage jNotifyMessage) {
                if (eventListener != null) {
                    eventListener.onNotifyMessageArrived(context, jNotifyMessage);
                }
            }

            @Override
            public void onNotifyMessageOpened(Context context,
                                              JNotificationMessage jNotifyMessage) {
                if (eventListener != null) {
                    eventListener.onNotifyMessageOpened(context, jNotifyMessage);
                }
            }

            @Override
            public void onMultiActionClicked(Context context, Intent intent) {
                if (eventListener != null) {
                    eventListener.onMultiActionClicked(context, intent);
                }
            }

            @Override
            public void onOfflineMessageClicked(Context context,
                                                JOfflineMessage jOfflineMessage) {
                if (eventListener != null) {
                    eventListener.onOfflineMessageClicked(context, jOfflineMessage);
                }
                // The offline extras are parsed without validation, so the click is reported and
                // logged only when the resulting body is non-empty.
                PushMessage message = PushMessageParser
                        .parseOfflineMessage(jOfflineMessage.msgExtras);
                if (!TextUtils.isEmpty(message.body)) {
                    message.reportClick(false);
                    // add stat log
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "_jpush");
                        bundle.putString("action_s", "jpush_offline_msg_click");
                        bundle.putString("trigger_s", message.messageId);
                        bundle.putString("container_s", message.sid);
                        PushSdk.getAlexLogWatcher().log(67244405, bundle);
                    }
                }
            }
        });
    }
}
