package clean;

import android.content.Context;
import android.content.Intent;

import com.peltevio.sdk.jpush.JCustomMessage;
import com.peltevio.sdk.jpush.JNotificationMessage;
import com.peltevio.sdk.jpush.JOfflineMessage;

/**
 * Callbacks for incoming push traffic: the raw broadcast, one method each for custom, notification
 * and offline messages, and one for a tapped notification.
 */
public interface PushMessageListener {

    /**
     * 收到广播
     * @param context the context
     * @param intent the intent
     */
    void onReceive(Context context, Intent intent);

    /**
     * 用户自定义消息
     *
     * @param context the context
     * @param customMessage the custom message
     */
    void onCustomMessage(Context context, JCustomMessage customMessage);

    /**
     * 推送通知
     *
     * @param context the context
     * @param notificationMessage the notification message
     */
    void onNotificationMessage(Context context, JNotificationMessage notificationMessage);

    /**
     * 推送离线消息
     *
     * @param context the context
     * @param offlineMessage the offline message
     */
    void onOfflineMessage(Context context, JOfflineMessage offlineMessage);

    /**
     * 通知点击事件回调
     *
     * @param context the context
     * @param notificationMessage the notification message
     */
    void onNotificationOpened(Context context, JNotificationMessage notificationMessage);

}
