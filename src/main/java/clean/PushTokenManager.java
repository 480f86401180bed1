/*
 * Binds the app's push token to the server and tries again later when needed. init registers a
 * screen-on receiver, then on the shared pool runs ProcessInit and checkAndBind. checkAndBind
 * picks a token from preferences or TokenStore and calls bindToken once shouldRebind allows it.
 * bindToken's callback sets bound and stores the token and version code.
 */
package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Token管理类
 */
public class PushTokenManager {

    private static final LazySingleton<PushTokenManager> holder = new LazySingleton<PushTokenManager>() {
        @Override
        public PushTokenManager create() {
            return new PushTokenManager();
        }
    };

    private BroadcastReceiver screenReceiver; //亮屏广播

    private Bundle bundle;

    private Context context;

    /**
     * Set only by the register callbacks; while it is true, checkAndBind returns at once and
     * screen-on events do nothing.
     */
    private boolean bound; //是否已完成Token绑定

    private PushTokenManager() {
        bound = false; //初始时修改状态
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // A null action fails the equals check, so only screen-on events while unbound
                // start a bind check.
                if (Intent.ACTION_SCREEN_ON.equals(action) // 屏幕开启广播
                        && !bound) {
                    checkAndBind(); // 服务没有bind成功
                }
            }
        };
    }

    public static PushTokenManager getInstance() {
        return holder.get();
    }

    public void init() {
        context = AppContextHolder.getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        try {
            context.registerReceiver(screenReceiver, intentFilter);
        } catch (Exception e) {}
        PushExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ProcessInit.init();
                checkAndBind();
            }
        });
    }

    private void checkAndBind() {
        if (TextUtils.isEmpty(AppContextHolder.getAppId())) { // Appid为空不绑定
            return;
        }
        if (bound) {// 已绑定
            return;
        }
        String token = PrefsStore.getString(context, "_fcm_token");
        String vc = PrefsStore.getString(context, "_vc");
        // On a version change, the old token is moved into TokenStore and the saved token and bind
        // time are cleared, so the else branch below reads it back and shouldRebind, seeing an
        // empty bind time, returns true.
        if (!TextUtils.isEmpty(vc)) {
            boolean versionChanged = AppContextHolder.getVersionCode() != Integer.parseInt(vc); // 版本信息不同
            if (versionChanged) {
                TokenStore.setToken(token);
                PrefsStore.putString("_fcm_token", "");
                PrefsStore.putString("_bind_time", "");
                token = null;
            }
        }
        if (!TextUtils.isEmpty(token)) {
            if (shouldRebind()) {
                bindToken(token);
            }
        } else {
            if (!shouldRebind()) {
                return;
            }
            // Falls back to the token held in TokenStore, such as one moved there after a version
            // change.
            token = TokenStore.getToken();
            if (TextUtils.isEmpty(token)) {return;}
            bindToken(token);
        }
    }

    public void bindToken(final String token) {
        // Skips the bind without notice before init has set the context, or when the token or app
        // id is empty.
        if (context == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(AppContextHolder.getAppId())) {
            return;
        }
        PushExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The bind time is written before the request, so a failed attempt also holds off
                // the next rebind until the interval passes.
                PrefsStore.putString("_bind_time", String.valueOf(System.currentTimeMillis()));
                PushMessageStore.register(context, AppContextHolder.getAppId(), token, new BindCallback(context) {
                    @Override
                    public void onResult(int errorCode, String statusCode, JSONObject response, Bundle customData) {
                        if (errorCode == 0) {
                            // On success the token moves from TokenStore into preferences along
                            // with the current version code, which the next checkAndBind compares
                            // against.
                            TokenStore.setToken("");
                            PrefsStore.putString("_fcm_token", token);
                            PrefsStore.putString("_vc", VersionUtils.getVersionCode(getContext()) + "");
                            bound = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "_push");
                            bundle.putString("action_s", "bind");
                            bundle.putString("category_s", "category_default");
                            bundle.putString("result_code_s", "server");
                            PushManager.getCallback().onEvent(67244405, bundle);
                        } else {
                            // Failures leave bound false, so later screen-on events call
                            // checkAndBind again, though it binds only when shouldRebind allows.
                            bound = false;
                            sendBindError();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        bound = false;
                        sendBindError();
                    }
                });
            }
        });
    }

    private void sendBindError() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "bind");
        bundle.putString("category_s", "category_default");
        bundle.putString("result_code_s", "error");
        PushManager.getCallback().onEvent(67244405, bundle);
    }

    private boolean shouldRebind() {
        // 距上次绑定超过间隔（小时），或当前时间早于上次绑定时间时需要重新绑定
        boolean result = false;
        long now = System.currentTimeMillis();
        long preBind;
        try {
            // A missing or non-numeric bind time becomes 0, so any current time exceeds the
            // interval.
            preBind = Long.valueOf(PrefsStore.getString(context, "_bind_time"));
        } catch (NumberFormatException e) {
            preBind = 0;
        }
        int bindInterval = PushGlobalConfig.getBindInterval();
        // The interval is in hours: the default 8 gives 8 * 3,600,000 = 28,800,000 ms. A bind time
        // in the future, as after a clock change, also forces a rebind.
        if (now < preBind || now - preBind > bindInterval * 60L * 60 * 1000) {
            result = true;
        }
        return result;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
