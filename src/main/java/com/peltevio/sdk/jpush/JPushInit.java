/*
 * Singleton that starts the JPush SDK and keeps the one JPushCallback that the receiver and the
 * click activity look up on each event. Events that arrive while no callback is registered are
 * dropped, so registration should happen early.
 */
package com.peltevio.sdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JPushInit {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created on first use of InstanceHolder, which getInstance triggers, so the class loader
         * makes the singleton lazy without locking.
         */
        private static final JPushInit INSTANCE = new JPushInit();
    }

    public static JPushInit getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,14288,new Class[0],JPushInit.class);
        if(result.isSupported){
            return (JPushInit)result.result;
        }else {
            return InstanceHolder.INSTANCE;
        }
    }

    public void init(Context context){
        if (PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,14289,new Class[]{Context.class},Void.TYPE).isSupported){
            return;
        }

        // DEBUG is false, so the SDK is always started with debug mode off.
        JPushInterface.setDebugMode(DEBUG);
        JPushInterface.init(context);
    }

    /**
     * Each registerJPushCallback call overwrites this field, so only the last callback gets
     * events, and passing null stops delivery.
     */
    private JPushCallback callback;

    public void registerJPushCallback(JPushCallback cb){
        callback = cb;
    }

    public JPushCallback getCallback(){
        return callback;
    }
}
