/*
 * Receives JPush SDK events and relays them to the JPushCallback registered in JPushInit, wrapping
 * SDK messages in JCustomMessage or JNotificationMessage. Each override first offers the call to
 * PatchProxy and returns if a patch handles it. The callback is fetched fresh on every event, and
 * events are silently dropped while none is registered. The registration ID is delivered both from
 * onRegister and on every connection change. Tag, alias, mobile-number and notification-settings
 * results go only to the superclass.
 */
package com.peltevio.sdk.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushMessageReceiver extends JPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // If PatchProxy reports the call as supported, the patch has handled it and the callback
        // is never reached. The same guard opens every override below.
        if (PatchProxy.proxy(new Object[]{context,customMessage},this,changeQuickRedirect,false,14291,new Class[]{Context.class,CustomMessage.class},Void.TYPE).isSupported){
            return;
        }else {
            // Looked up per event, so a callback registered after startup still receives later
            // messages.
            JPushCallback cb = JPushInit.getInstance().getCallback();
            if (cb != null){
                cb.onCustomMessageArrived(context,new JCustomMessage(customMessage));
            }
        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (PatchProxy.proxy(new Object[]{context,notificationMessage},this,changeQuickRedirect,false,14292,new Class[]{Context.class,NotificationMessage.class},Void.TYPE).isSupported){
            return;
        }else {

            JPushCallback cb = JPushInit.getInstance().getCallback();
            if (cb != null){
                // A new wrapper is built per event, and the same wrapper type serves both opened
                // and arrived notifications.
                cb.onNotifyMessageOpened(context,new JNotificationMessage(notificationMessage));
            }
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context,intent},this,changeQuickRedirect,false,14293,new Class[]{Context.class,Intent.class},Void.TYPE).isSupported){
            return;
        }

        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // Without this extra the click goes no further and the callback is not told.
        if(null == nActionExtra)return;

        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }

        JPushCallback cb = JPushInit.getInstance().getCallback();
        if (cb != null){
            // The whole intent is passed on, so the callback can read the action extra itself.
            cb.onMultiActionClicked(context,intent);
        }

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        if (PatchProxy.proxy(new Object[]{context,notificationMessage},this,changeQuickRedirect,false,14294,new Class[]{Context.class,NotificationMessage.class},Void.TYPE).isSupported){
            return;
        }else {

            JPushCallback cb = JPushInit.getInstance().getCallback();
            if (cb != null){
                // Fires when the notification is delivered, before any click, and each click later
                // goes through onNotifyMessageOpened.
                cb.onNotifyMessageArrived(context,new JNotificationMessage(notificationMessage));
            }
        }

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {

    }

    @Override
    public void onRegister(Context context, String s) {
        if (PatchProxy.proxy(new Object[]{context,s},this,changeQuickRedirect,false,14295,new Class[]{Context.class,String.class},Void.TYPE).isSupported){
            return;
        }else {

            JPushCallback cb = JPushInit.getInstance().getCallback();
            if (cb != null){
                // Uses the same hook as onConnected, so the callback can receive the registration
                // ID several times and should tolerate repeats.
                cb.onNotifyTokenArrived(context,s);
            }
        }

    }

    @Override
    public void onConnected(Context context, boolean b) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy, even though its declared
        // parameter type is Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{context,new Byte(b ? (byte) 1:(byte) 0)},this,changeQuickRedirect,false,14296,new Class[]{Context.class,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }

        JPushCallback cb = JPushInit.getInstance().getCallback();
        if (cb != null){
            // Sends the current registration ID on every connection change, whether b is true or
            // false.
            cb.onNotifyTokenArrived(context, JPushInterface.getRegistrationID(context));
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    /**
     * This override and the three after it only add the patch guard before deferring to the
     * superclass, and none of them notifies the JPushCallback.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if(PatchProxy.proxy(new Object[]{context,jPushMessage},this,changeQuickRedirect,false,14297,new Class[]{Context.class,JPushMessage.class},Void.TYPE).isSupported){
            return;
        }
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (PatchProxy.proxy(new Object[]{context,jPushMessage},this,changeQuickRedirect,false,14298,new Class[]{Context.class,JPushMessage.class},Void.TYPE).isSupported){
            return;
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (PatchProxy.proxy(new Object[]{context,jPushMessage},this,changeQuickRedirect,false,14299,new Class[]{Context.class,JPushMessage.class},Void.TYPE).isSupported){
            return;
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        if (PatchProxy.proxy(new Object[]{context,jPushMessage},this,changeQuickRedirect,false,14300,new Class[]{Context.class,JPushMessage.class},Void.TYPE).isSupported){
            return;
        }
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        // Both primitives are boxed for PatchProxy, the boolean as a Byte and the int as an
        // Integer, in the order of the class array.
        if (PatchProxy.proxy(new Object[]{context,new Byte(b?(byte)1:(byte)0),new Integer(i)},this,changeQuickRedirect,false,14301,new Class[]{Context.class,Boolean.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        super.onNotificationSettingsCheck(context, b, i);
    }
}
