/*
 * Keeps this app's push registration token bound to the server, binding again only after a
 * configured interval has passed, and retrying whenever the screen turns on. start registers the
 * screen receiver and then, on the push executor, runs process init and checkBinding. checkBinding
 * picks the token to send. It uses the saved bound token unless the app version changed since that
 * bind, and otherwise the pending token from TokenStore. It calls bind only when the last bind
 * time has expired. bind registers on the executor; success saves the token and version code,
 * clears the pending token, sets bound and sends a tracking event, while failure clears bound and
 * sends an error event.
 */
package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class PushBindManager {
    /**
     * Set to true only by a successful bind callback; once true, checkBinding and the screen
     * receiver do nothing more for this instance.
     */
    private boolean bound = false;
    /**
     * Assigned by start; bind returns at once while this is null, so binding before start does
     * nothing.
     */
    private Context context;

    private PushBindManager() {
    }

    public static PushBindManager getInstance() {
        return instanceHolder.get();
    }

    private static final LazySingleton<PushBindManager> instanceHolder = new LazySingleton<PushBindManager>() {
        @Override
        public PushBindManager newInstance() {
            return new PushBindManager();
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // A screen-on event retries binding only while no bind has succeeded yet.
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                if (!bound) {
                    checkBinding();
                }
            }
        }
    };

    public void start() {
        context = AppContextHolder.getContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        // A failed receiver registration is swallowed, so the first binding check below still
        // runs.
        try {
            context.registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            // ignored
        }

        PushExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // ProcessInit.init runs before the first check, on the executor thread rather than
                // the caller's.
                ProcessInit.init();
                checkBinding();
            }
        });
    }

    private void checkBinding() {
        if (TextUtils.isEmpty(AppContextHolder.getAppId())) {
            return;
        }

        if (bound) {
            return;
        }

        // The token and version code saved by the last successful bind.
        String oldToken = PrefsStore.get(context, "_fcm_token_jpush");
        final String oldVersionCode = PrefsStore.get(context, "_vc_jpush");
        // An empty stored version code means no bind has succeeded yet, so there is no update to
        // detect.
        if (!TextUtils.isEmpty(oldVersionCode)) {
            boolean isAppUpdated = AppContextHolder.getVersionCode() != Integer
                    .parseInt(oldVersionCode);
            // Example: saved version 41, current 42. The token moves to TokenStore as pending and
            // the saved token and bind time are cleared. isBindExpired then reads time 0 and
            // returns true, so the pending token gets bound.
            if (isAppUpdated) {
                // move cached token to pending token, and trigger full binding
                TokenStore.setToken(oldToken);
                PrefsStore.put("_fcm_token_jpush", "");
                PrefsStore.put("_bind_time_jpush", "");
                oldToken = null;
            }
        }

        // A saved token is rebound only once the interval has expired; in either case the pending
        // token is not consulted.
        if (!TextUtils.isEmpty(oldToken)) {
            if (isBindExpired()) {
                bind(oldToken);
            }
            return;
        }

        if (!isBindExpired()) {
            return;
        }

        // Reached only with no saved token and an expired interval; an empty pending token leaves
        // nothing to bind.
        final String pendingToken = TokenStore.getToken();
        if (TextUtils.isEmpty(pendingToken)) {
            return;
        }

        bind(pendingToken);
    }

    /**
     * Needs start to have run, a non-empty token and a non-empty app id; the request itself runs
     * later on the push executor.
     */
    public void bind(final String token) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (TextUtils.isEmpty(AppContextHolder.getAppId())) {
            return;
        }

        PushExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The bind time is written before the request, so a failed attempt also resets the
                // interval and screen-on retries wait until it expires again.
                PrefsStore.put("_bind_time_jpush", String.valueOf(System.currentTimeMillis()));
                PushMessageStore.registerJPush(context, AppContextHolder.getAppId(), token, new BindCallback(context) {
                    @Override
                    public void onResult(int status, String message, JSONObject response, Bundle data) {
                        if (status == 0) {
                            // Clearing the pending token makes later checks use the saved token
                            // below.
                            TokenStore.setToken("");

                            PrefsStore.put("_fcm_token_jpush", token);
                            // Saving the current version code lets checkBinding detect the next
                            // app update.
                            PrefsStore.put("_vc_jpush", String.valueOf(VersionUtils.getVersionCode(getContext())));

                            bound = true;

                            //monitor && track
                            Bundle pushBundle = new Bundle();
                            pushBundle.putString("name_s", "_push");
                            pushBundle.putString("action_s", "bind");
                            pushBundle.putString("category_s", "category_jpush");
                            pushBundle.putString("result_code_s", "server");
                            // Sent through PushManager's callback, which logs it as a "push"
                            // event; reportBindError sends the same fields with result code
                            // "error".
                            PushManager.getCallback().onEvent(67244405, pushBundle);
                        } else {
                            bound = false;
                            reportBindError();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        bound = false;
                        reportBindError();
                    }
                });
            }
        });
    }

    private void reportBindError() {
        Bundle pushBundle = new Bundle();
        pushBundle.putString("name_s", "_push");
        pushBundle.putString("action_s", "bind");
        pushBundle.putString("category_s", "category_jpush");
        pushBundle.putString("result_code_s", "error");
        PushManager.getCallback().onEvent(67244405, pushBundle);
    }

    /**
     * A missing or non-numeric bind time parses as 0, so it counts as expired. A time in the
     * future (clock moved back) also counts as expired. Example: interval 24 gives 24*60*60*1000 =
     * 86,400,000 ms. The 60L keeps the product in long arithmetic.
     */
    private boolean isBindExpired() {
        final long now = System.currentTimeMillis();
        long last = 0;
        try {
            last = Long.parseLong(PrefsStore.get(context, "_bind_time_jpush"));
        } catch (NumberFormatException e) {
            // eat it
        }

        final int bindInterval = PushGlobalConfig.getBindInterval();
        final boolean expired = now < last || now - last > bindInterval * 60L * 60 * 1000;

        return expired;
    }

}
