/*
 * Binds the JPush token to the app's client id on the server, limited by the stored bind record
 * and the configured bind interval. start records the context, listens for screen-on to retry
 * while unbound, and makes a first attempt on the shared executor. bindIfNeeded checks stored
 * prefs (bound token, version code, last bind time) and the pending token in TokenStore to decide
 * whether to call bindToken. bindToken sends the request and records the outcome. All prefs here
 * use the _jpush-suffixed keys, kept apart from PushTokenBinder's.
 */
package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushSdk;

import org.json.JSONObject;

public class JPushTokenBinder {
    /**
     * Written by the server callback on a worker thread and read by the screen receiver and
     * bindIfNeeded, hence volatile. When true, bindIfNeeded returns at once, but bindToken does
     * not check it.
     */
    private volatile boolean bound = false;
    /**
     * Null until start runs; bindToken returns without binding while it is null.
     */
    private Context context;

    private static final SingletonHolder<JPushTokenBinder> holder = new SingletonHolder<JPushTokenBinder>() {
        @Override
        protected JPushTokenBinder newInstance() {
            return new JPushTokenBinder();
        }
    };

    public static JPushTokenBinder getInstance() {
        return holder.get();
    }

    private JPushTokenBinder() {
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // 屏幕打开时，若尚未绑定则重新尝试绑定
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!bound) {
                    bindIfNeeded();
                }
            }
        }
    };

    /**
     * Must run before any bind can happen, because it sets context. A failed receiver registration
     * is ignored, which leaves only the start-time attempt and direct bindToken calls.
     * ProcessInit.init runs on the executor thread before the first check.
     */
    public void start() {
        context = AppConfig.getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        try {
            context.registerReceiver(screenReceiver, intentFilter);
        } catch (Exception ex) {

        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ProcessInit.init();
                bindIfNeeded();
            }
        };

        PushExecutors.getExecutor().submit(runnable);
    }

    /**
     * Synchronized because the screen-on receiver and the start task can call it at the same time.
     * It returns without binding when there is no client id, when already bound, when a bound
     * token is recorded for the current version code, when the interval hasn't passed, or when no
     * pending token exists.
     */
    private synchronized void bindIfNeeded() {
        if (TextUtils.isEmpty(AppConfig.getClientId())) {
            // client id 不存在，则不绑定
            return;
        }

        if (bound) {
            // 已绑定成功时直接返回
            return;
        }

        String fcmToken = PrefsStore.getString(context, "_fcm_token_jpush");

        // 判断versionCode是否更新
        String storedVersionCode = PrefsStore.getString(context, "_vc_jpush");
        if (!TextUtils.isEmpty(storedVersionCode)) {

            int lastVersionCode = Integer.parseInt(storedVersionCode);
            boolean needReset = (AppConfig.getVersionCode() != lastVersionCode);

            // Example: stored "12" and current version 13 trigger a reset. The bound token moves
            // back to TokenStore as pending and the bind time is cleared, which makes
            // isBindExpired true, so the pending token is bound in this same call.
            if (needReset) {
                // 1. 记录fcmToken，等待重新绑定
                TokenStore.setJPushToken(fcmToken);

                // 2. 清空本地绑定记录，等待离线绑定
                PrefsStore.putString("_fcm_token_jpush", "");
                PrefsStore.putString("_bind_time_jpush", "");
                fcmToken = null;
            }
        }

        // 离线绑定
        if (!TextUtils.isEmpty(fcmToken)) {
            // 已记录的Token已成功在服务器上更新，这里不用再次绑定
            return;
        }

        // 判断绑定时间
        if (!isBindExpired()) {
            return;
        }

        String token = TokenStore.getJPushToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        bindToken(token);
    }

    /**
     * Also called directly by JPushManager when a new token arrives, bypassing the bound flag and
     * the interval check.
     */
    public void bindToken(final String token) {
        if (context == null) return;
        if (TextUtils.isEmpty(token)) return;
        if (TextUtils.isEmpty(AppConfig.getClientId())) {
            // client id 不存在，则不绑定
            return;
        }

        // The bind time is written before the request is submitted, so a failed or unanswered
        // attempt still blocks bindIfNeeded retries until the interval passes.
        PrefsStore.putString("_bind_time_jpush", String.valueOf(System.currentTimeMillis()));
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PushMessageStore.registerJPush(context, AppConfig.getClientId(), token,
                        new BindCallback(context) {
                            @Override
                            public void onResult(int errno, String errmsg, JSONObject jo, Bundle bundle) {
                                // Clearing the pending token while storing the bound one makes
                                // later bindIfNeeded calls return early.
                                if (errno == 0) {
                                    // 绑定成功后，记录token及versionCode，以备后续变化时触发绑定更新
                                    TokenStore.setJPushToken("");
                                    PrefsStore.putString("_fcm_token_jpush", token);

                                    String versionCode = "" + VersionUtils.getVersionCode(getContext());
                                    PrefsStore.putString("_vc_jpush", versionCode);

                                    bound = true;

                                    Bundle logParams = new Bundle();
                                    logParams.putString("name_s", "_jpush");
                                    logParams.putString("action_s", "bind");
                                    logParams.putString("result_code_s", "server");
                                    PushSdk.getAlexLogWatcher().log(67244405, logParams);
                                } else {
                                    // On failure the pending token stays in TokenStore, so a later
                                    // screen-on check can retry once the interval has passed.
                                    bound = false;
                                    reportBindError();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                bound = false;
                                reportBindError();
                            }
                        });
            }
        };
        PushExecutors.getExecutor().submit(runnable);
    }

    private void reportBindError() {
        Bundle logParams = new Bundle();
        logParams.putString("name_s", "_jpush");
        logParams.putString("action_s", "bind");
        logParams.putString("result_code_s", "error");
        PushSdk.getAlexLogWatcher().log(67244405, logParams);
    }

    /**
     * Returns true when no numeric bind time is stored (before stays 0), when the clock reads
     * earlier than the stored time, or when more than the interval has passed. Example: interval 8
     * gives 8*60*60*1000 = 28,800,000 ms, so a bind 9 hours ago is expired and one 7 hours ago is
     * not.
     */
    private boolean isBindExpired() {
        long current = System.currentTimeMillis();
        long before = 0;
        try {
            before = Long.parseLong(PrefsStore.getString(context, "_bind_time_jpush"));
        } catch (NumberFormatException ne) {
            before = 0;
        }
        // The 60L operand makes the product long, so the hour count from the config cannot
        // overflow int here.
        long bindInterval = PushConfig.getBindInterval() * 60L * 60 * 1000;

        return current < before || (current - before) > bindInterval;
    }
}
