/*
 * Callbacks for JPush events, which JPushManager forwards before doing its own handling of each
 * event.
 */
package clean;

import android.content.Context;
import android.content.Intent;

import com.peltevio.sdk.jpush.JCustomMessage;
import com.peltevio.sdk.jpush.JNotificationMessage;
import com.peltevio.sdk.jpush.JOfflineMessage;

public interface PushEventListener {

    /**
     * 收到自定义消息回调
     */
    public void onCustomMessageArrived(Context context,
                                       JCustomMessage jCustomMessage);

    /**
     * 收到通知消息回调
     */
    public void onNotifyMessageArrived(Context context,
                                       JNotificationMessage jNotifyMessage);

    /**
     * 通知消息被点击回调
     */
    public void onNotifyMessageOpened(Context context,
                                      JNotificationMessage jNotifyMessage);

    /**
     * 通知栏多按钮点击回调
     */
    public void onMultiActionClicked(Context context, Intent intent);

    /**
     * Called before JPushManager parses the offline extras and reports the click.
     */
    public void onOfflineMessageClicked(Context context,
                                        JOfflineMessage jOfflineMessage);

}
