/*
 * Lists the hooks the host app implements to receive push events. PushMessageReceiver and
 * JPushMessageActivity call whichever single instance is stored in JPushInit.
 */
package com.peltevio.sdk.jpush;

import android.content.Context;
import android.content.Intent;

public interface JPushCallback {
    void onCustomMessageArrived(Context context, JCustomMessage jCustomMessage);
    void onNotifyMessageArrived(Context context, JNotificationMessage jNotificationMessage);
    void onNotifyMessageOpened(Context context, JNotificationMessage jNotificationMessage);
    //获取token
    void onNotifyTokenArrived(Context context, String registerId);
    /**
     * Called from JPushMessageActivity with fields parsed from the click's JSON.
     */
    void onOfflineMessageClicked(Context context, JOfflineMessage jOfflineMessage);
    /**
     * Gets the raw intent, and only when that intent carries the notification action extra.
     */
    void onMultiActionClicked(Context context, Intent intent);
}
