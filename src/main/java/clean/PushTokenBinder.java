/*
 * Binds the push token to the app's client id on the server in the same way JPushTokenBinder does
 * for JPush. It uses the unsuffixed pref keys (_fcm_token, _vc, _bind_time),
 * TokenStore.getToken/setToken and PushMessageStore.register. start records the context, retries
 * on screen-on while unbound, and makes a first attempt on the shared executor. After a successful
 * bind the token and version code are stored, and bindIfNeeded returns early until the app version
 * changes.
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

public class PushTokenBinder {
    /**
     * Volatile because the server callback writes it on a worker thread while the screen receiver
     * and bindIfNeeded read it.
     */
    private volatile boolean bound = false;
    /**
     * Assigned by start; bindToken returns early while it is null.
     */
    private Context context;
    private Bundle bundle;

    private PushTokenBinder() {
    }

    private static final SingletonHolder<PushTokenBinder> holder = new SingletonHolder<PushTokenBinder>() {
        @Override
        protected PushTokenBinder newInstance() {
            return new PushTokenBinder();
        }
    };

    public static PushTokenBinder getInstance() {
        return holder.get();
    }

    public Bundle getBundle() {
        return bundle;
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Each screen-on while unbound triggers another check, and isBindExpired keeps this
            // from sending a request every time.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!bound) {
                    bindIfNeeded();
                }
            }
        }
    };

    /**
     * Must be called before any binding can happen. A failing receiver registration is ignored,
     * and ProcessInit.init runs on the executor before the first check.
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
     * 若满足绑定条件，尝试进行绑定
     * <p>
     * 当以下某个条件成立时，本次不进行绑定，直接返回:
     * 1. client_id 不存在
     * 2. 已记录为绑定成功
     * 3. 本地绑定存在
     * 4. 未超过绑定间隔
     * 5. push token 不存在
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

        String fcmToken = PrefsStore.getString(context, "_fcm_token");

        // 判断versionCode是否更新
        String savedVersionCode = PrefsStore.getString(context, "_vc");
        if (!TextUtils.isEmpty(savedVersionCode)) {

            int lastVersionCode = Integer.parseInt(savedVersionCode);
            boolean needReset = (AppConfig.getVersionCode() != lastVersionCode);

            // Example: stored "12" and current version 13 trigger a reset. Clearing the bind time
            // makes isBindExpired true, so the token moved back to TokenStore is bound in this
            // same call.
            if (needReset) {
                // 1. 记录fcmToken，等待重新绑定
                TokenStore.setToken(fcmToken);

                // 2. 清空本地绑定记录，等待离线绑定
                PrefsStore.putString("_fcm_token", "");
                PrefsStore.putString("_bind_time", "");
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

        String value = TokenStore.getToken();
        if (TextUtils.isEmpty(value)) {
            return;
        }

        bindToken(value);
    }

    /**
     * Public entry that skips the bound flag and the interval; only the context, token and client
     * id are checked.
     */
    public void bindToken(final String token) {
        if (context == null) return;
        if (TextUtils.isEmpty(token)) return;
        if (TextUtils.isEmpty(AppConfig.getClientId())) {
            // client id 不存在，则不绑定
            return;
        }
        // Recording the time before the request means a failed or unanswered request still delays
        // bindIfNeeded retries by the bind interval.
        PrefsStore.putString("_bind_time", String.valueOf(System.currentTimeMillis()));
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PushMessageStore.register(context, AppConfig.getClientId(), token,
                        new BindCallback(context) {
                            @Override
                            public void onResult(int errno, String errmsg, JSONObject jo, Bundle bundle) {
                                // errno 0 means success. Any other value, or an exception in
                                // onError, clears bound and logs an error event, leaving the
                                // pending token in TokenStore for a later retry.
                                if (errno == 0) {
                                    // 绑定成功后，记录token及versionCode，以备后续变化时触发绑定更新
                                    TokenStore.setToken("");
                                    PrefsStore.putString("_fcm_token", token);

                                    String versionCode = "" + VersionUtils.getVersionCode(getContext());
                                    PrefsStore.putString("_vc", versionCode);

                                    bound = true;
                                    Bundle event = new Bundle();
                                    event.putString("name_s", "_push");
                                    event.putString("action_s", "bind");
                                    event.putString("result_code_s", "server");
                                    PushSdk.getAlexLogWatcher().log(67244405, event);
                                } else {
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
        Bundle event = new Bundle();
        event.putString("name_s", "_push");
        event.putString("action_s", "bind");
        event.putString("result_code_s", "error");
        PushSdk.getAlexLogWatcher().log(67244405, event);
    }

    /**
     * Example: the default 8-hour interval is 28,800,000 ms, so a stored time 9 hours old is
     * expired and one 7 hours old is not. A missing or non-numeric time counts as 0, and a stored
     * time later than now also counts as expired.
     */
    private boolean isBindExpired() {
        long current = System.currentTimeMillis();
        long before = 0;
        try {
            before = Long.valueOf(PrefsStore.getString(context, "_bind_time"));
        } catch (NumberFormatException ne) {
            before = 0;
        }
        // The 60L operand forces long arithmetic for the millisecond interval.
        long bindInterval = PushConfig.getBindInterval() * 60L * 60 * 1000;

        return current < before || (current - before) > bindInterval;
    }
}
