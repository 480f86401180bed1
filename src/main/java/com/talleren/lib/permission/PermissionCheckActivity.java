/*
 * Runs a batch of permission requests in its own Activity and reports each outcome to a
 * PermissionCallback, which is looked up by a UUID key in PermissionRegistry. start stores the
 * callback in the registry and passes only the key and the permission list through the Intent.
 * onCreate drops permissions already held and sends those whose rule's isGranted returns true as
 * one system request. It queues the rest in waitingPermissions. Queued permissions are then
 * requested one at a time through their PermissionChecker rule, while PermissionPollHandler polls
 * until the current one is held and brings the Activity back. Each later onResume re-checks the
 * current permission, reports it and moves on, finishing when the queue is empty. onDestroy
 * unregisters the key.
 */
package com.talleren.lib.permission;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import clean.MediaProjectionPermission;
import clean.ProcessUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.internal.PermissionRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 标准Activity来请求权限
 */
public class PermissionCheckActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int REQUEST_CODE_PERMISSIONS = 258;
    private static final String KEY_PERMISSIONS = "key_permissions";
    private static final String KEY_ACTIVITY_CALLBACK = "key_activity_callback";
    private static final String ACTION_CHECK_PERMISSION_CLOSE = "check_permission_close";

    /**
     * UUID under which start registered the callback; onDestroy unregisters it.
     */
    private String callbackKey;
    /**
     * List read from the launching Intent; onCreate removes entries already held while sorting the
     * rest.
     */
    private List<String> pendingPermissions;
    //同时申请的多个权限中当前正在执行的权限
    private String currentPermission;
    /**
     * Looked up from PermissionRegistry in onCreate. It is null when start got no callback, and
     * then every notify method returns early.
     */
    private PermissionCallback callback;

    /**
     * Number of delayed re-checks already made for currentPermission; shouldRetryCheck resets it
     * to 0 when it stops retrying.
     */
    private int retryCount = 0;
    private PermissionPollHandler pollHandler;
    /**
     * Permissions to request one by one through their rule; checkNextPermission and
     * advanceCurrentPermission remove entries as they are handled.
     */
    private List<String> waitingPermissions = new ArrayList<>();
    /**
     * Passed to onFinished; notifyPermissionResult appends every permission it reports.
     */
    private List<String> grantedPermissions = new ArrayList<>();
    /**
     * Set by onResume and cleared by onPause; the poll handler reads it to see whether the
     * Activity is in front again.
     */
    private boolean resumed = false;
    /**
     * The first onResume, right after onCreate, does no checking; only later resumes run the
     * re-check.
     */
    private boolean firstResume = true;


    public static void start(final Context context, ArrayList<String> permissions, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, permissions, callback}, null, changeQuickRedirect, true, 8154, new Class[]{Context.class, ArrayList.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        String callbackKey = null;
        if (callback != null) {
            PermissionRegistry registry = PermissionRegistry.InstanceHolder.getInstance();
            // Only the random key travels in the Intent. The callback object stays in the
            // registry's map, where onCreate finds it again.
            callbackKey = UUID.randomUUID().toString();
            registry.callbacks.put(callbackKey, callback);
            intent.putExtra(KEY_ACTIVITY_CALLBACK, callbackKey);
        }
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // When the launch throws, no Activity will reach onDestroy to unregister the key, so
            // it is removed here.
            if (!TextUtils.isEmpty(callbackKey)) {
                PermissionRegistry.InstanceHolder.getInstance().unregister(callbackKey);
            }
        }
    }

    private void notifyPermissionShown(String permission) {
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 8163, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onPermissionShown(this, permission);
    }

    private void notifyPermissionResult(String permission, boolean result) {
        if (PatchProxy.proxy(new Object[]{permission, Byte.valueOf(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8165, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback == null) {
            return;
        }
        this.grantedPermissions.add(permission);
        this.callback.onPermissionResult(permission, result);
    }

    private void notifyPermissionGranted(String permission) {
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 8164, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onPermissionGranted(permission);
    }

    /**
     * Reports everything collected in grantedPermissions, then finishes; onDestroy does the
     * registry and handler cleanup.
     */
    private void finishWithResult(boolean result) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8166, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onFinished(result, this.grantedPermissions.toArray(new String[0]));
        }
        finish();
    }

    /**
     * 是否需要重试检测系统权限
     * 部分机型点确定去开启权限，再次回到activity权限没那么快更新
     *
     * @return
     */
    private boolean shouldRetryCheck() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8159, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (RomChecker.isFragmentSettingsRom()) {
            // Only fragment-settings ROMs retry. Example: while retryCount is 0 to 7 and the
            // permission is still missing, the call increments it and returns true. The ninth call
            // sees 8, resets it to 0 and returns false. At 100 ms per retry, that is about 0.8 s
            // of waiting before the queue advances anyway.
            int i = this.retryCount;
            if (i <= 7 && !Permissions.hasPermissions(this, this.currentPermission)) {
                this.retryCount = i + 1;
                return true;
            }
            this.retryCount = 0;
        }
        return false;
    }

    /**
     * 将List<String>转换为String[]
     */
    private static String[] toArray(List<String> permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissions}, null, changeQuickRedirect, true, 8167, new Class[]{List.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        if (permissions.size() == 0) {
            return new String[0];
        }
        String[] strArr = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            strArr[i] = permissions.get(i);
        }
        return strArr;
    }

    /**
     * 处理当前权限的结果
     */
    private void advanceCurrentPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the entry first means checkNextPermission will not request it again; with no
        // current permission the queue simply moves on.
        if (this.currentPermission != null) {
            this.waitingPermissions.remove(this.currentPermission);
            //现在有这个权限了，回调true
            if (Permissions.hasPermissions(this, this.currentPermission)) {
                notifyPermissionGranted(this.currentPermission);
            } else {
                //依然没有这个权限，回调false
                notifyPermissionResult(this.currentPermission, false);
            }
        }
        checkNextPermission();
    }

    /**
     * 请求系统权限
     */
    private void checkNextPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Walks the queue in order and drops permissions already held. The first one whose rule
        // agrees to request becomes currentPermission, and the method returns to wait. A rule that
        // refuses is reported as false and the walk continues.
        Iterator<String> iterator = this.waitingPermissions.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (Permissions.hasPermissions(this, next)) {
                iterator.remove();
            } else {
                PermissionChecker permissionChecker = com.talleren.lib.permission.internal.PermissionChecker.getRule(next);
                if (permissionChecker == null) {
                    throw new IllegalStateException("no rule for " + next);
                }
                if (permissionChecker.requestPermission(this, next)) {
                    this.currentPermission = next;
                    // Polling starts so that the Activity can be brought back as soon as the
                    // permission is held.
                    pollHandler.schedulePermissionCheck(next);
                    notifyPermissionShown(next);
                    return;
                }
                //申请失败，回调false，从待申请列表中删除，申请下一个权限
                iterator.remove();
                notifyPermissionResult(next, false);
            }
        }
        //待申请列表为空时结束
        if (waitingPermissions.isEmpty()) {
            // Reached only when the loop did not return early, so no request is pending; the
            // Activity then finishes, passing false.
            finishWithResult(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 8169, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is handed to the registered media projection checker for later use.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            PermissionChecker permissionChecker = com.talleren.lib.permission.internal.PermissionChecker.getRule("media_projection");
            if (permissionChecker instanceof MediaProjectionPermission) {
                ((MediaProjectionPermission) permissionChecker).resultData = data;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8155, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        String processName = ProcessUtil.getProcessName();
        // In a process whose name differs from the package name, the Activity finishes at once and
        // reports true without requesting anything.
        if (!getPackageName().equals(processName)) {
            finishWithResult(true);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The cast expects the ArrayList<String> that start puts in. A missing extra leaves
            // the list null, which leads to the parameter-error path at the end.
            this.pendingPermissions = (List) intent.getSerializableExtra(KEY_PERMISSIONS);
            this.callbackKey = intent.getStringExtra(KEY_ACTIVITY_CALLBACK);
            if (!TextUtils.isEmpty(this.callbackKey)) {
                this.callback = PermissionRegistry.InstanceHolder.getInstance().callbacks.get(this.callbackKey);
            }
        }
        if (this.pendingPermissions != null && !this.pendingPermissions.isEmpty()) {
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            Iterator<String> iterator = this.pendingPermissions.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (Permissions.hasPermissions(this, next)) {
                    iterator.remove();
                    continue;
                }
                // A permission with no registered rule is logged and then ends in
                // IllegalStateException, as it also does in checkNextPermission.
                PermissionChecker permissionChecker = com.talleren.lib.permission.internal.PermissionChecker.getRule(next);
                if (permissionChecker == null) {
                    PermissionLogger.logEventWithAction("permission_rule_empty", next);
                    throw new IllegalStateException("no rule for " + next);
                }
                // Rules whose isGranted returns true go to the batched system dialog, while
                // SpecialPermission rules always return false and are queued.
                if (permissionChecker.isGranted()) {
                    boolean shouldShowRequestPermissionRationale = PermissionRationale.shouldShow(this, next);
                    String key = "has_apply_" + next;
                    boolean hasApply = getSharedPreferences("pers", MODE_PRIVATE).getBoolean(key, false);
                    // A permission asked before (its has_apply_ flag is set in the pers
                    // preferences) that needs no rationale is queued for its rule instead of the
                    // dialog. Example: on a first request hasApply is false, so the permission
                    // goes to the dialog and the flag is set. A later request where shouldShow is
                    // false is queued.
                    if (hasApply && !shouldShowRequestPermissionRationale) {
                        this.waitingPermissions.add(next);
                    } else {
                        permissionsToRequest.add(next);
                    }
                    if (!hasApply) {
                        getSharedPreferences("pers", MODE_PRIVATE).edit().putBoolean(key, true).apply();
                    }
                } else {
                    this.waitingPermissions.add(next);
                }
            }
            // If every permission was already held the list is now empty and the Activity finishes
            // at once.
            if (this.pendingPermissions.isEmpty()) {
                finishWithResult(false);
                return;
            }
            // The handler must exist before checkNextPermission or a later onResume uses it.
            this.pollHandler = new PermissionPollHandler(this);
            if (!permissionsToRequest.isEmpty()) {
                // The dialog goes first; queued permissions are handled from later onResume calls.
                ActivityCompat.requestPermissions(this, toArray(permissionsToRequest), REQUEST_CODE_PERMISSIONS);
                return;
            } else {
                checkNextPermission();
                return;
            }
        }
        // Reached when the Intent or its permission list is missing or empty.
        PermissionLogger.logEvent("activity_parameter_error");
        finishWithResult(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Removing all messages stops the 500 ms poll and any pending reopen, both of which hold
        // this Activity through the handler.
        if (this.pollHandler != null) {
            this.pollHandler.removeCallbacksAndMessages(null);
            this.pollHandler = null;
        }
        // check_permission_close is broadcast on every destroy, whatever the outcome.
        sendBroadcast(new Intent(ACTION_CHECK_PERMISSION_CLOSE));
        this.currentPermission = null;
        this.callback = null;
        if (!TextUtils.isEmpty(this.callbackKey)) {
            PermissionRegistry.InstanceHolder.getInstance().unregister(this.callbackKey);
        }
        ForegroundHelper.reset();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8156, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        ForegroundHelper.onReopened(this);
    }

    /**
     * 处理请求权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 8161, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays, which the platform delivers when a request is interrupted, are
        // ignored.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // A denial reports whether a rationale would still show, so false means further prompts
        // are blocked.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                notifyPermissionGranted(permissions[i]);
            } else {
                notifyPermissionResult(permissions[i], PermissionRationale.shouldShow(this, permissions[i]));
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        this.resumed = true;
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        if (this.currentPermission != null) {
            // Stops the poll for the current permission, since the re-check below takes over.
            this.pollHandler.cancelPending();
        }
        if (shouldRetryCheck()) {
            // Message 3 repeats shouldRetryCheck every 100 ms in the handler until it returns
            // false, then advances the queue.
            this.pollHandler.sendEmptyMessageDelayed(3, 100L);
        } else {
            advanceCurrentPermission();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        this.resumed = false;
    }


    /**
     * Built in onCreate with the no-argument constructor, so it runs on the main thread's looper.
     * Message 0 polls the pending permission every 500 ms; once it is held, the Activity is
     * restarted with CLEAR_TOP and message 1 follows after 1 s. Message 1, if the Activity is
     * still not resumed, reopens it through a PendingIntent and schedules message 2. Message 2
     * logs a failed reopen, and message 3 is the retry loop started by onResume.
     */
    public static class PermissionPollHandler extends Handler {
        private final PermissionCheckActivity hostActivity;

        private String pendingPermission;
        public static ChangeQuickRedirect changeQuickRedirect;

        public PermissionPollHandler(PermissionCheckActivity activity) {
            hostActivity = activity;
        }

        public void cancelPending() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8149, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            removeCallbacksAndMessages(null);
        }

        public void schedulePermissionCheck(String permission) {
            if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 8148, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only one permission is polled at a time; clearing old messages first keeps a single
            // poll chain running.
            this.pendingPermission = permission;
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(0, 500L);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8150, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == 0) {
                if (Permissions.hasPermissions(hostActivity, this.pendingPermission)) {
                    Intent intent = new Intent(hostActivity, PermissionCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    hostActivity.startActivity(intent);
                    sendEmptyMessageDelayed(1, 1000L);
                    return;
                }
                sendEmptyMessageDelayed(0, 500L);
            } else if (msg.what == 1) {
                if (!hostActivity.resumed) {
                    Intent intent = new Intent(hostActivity, PermissionCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("inner_action");
                    // With FLAG_UPDATE_CURRENT the same request code 10102 reuses and refreshes one
                    // PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(hostActivity, 10102, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    ForegroundHelper.sendPendingIntent(hostActivity, pendingIntent);
                    sendEmptyMessageDelayed(2, 500L);
                }
            } else if (msg.what == 2) {
                if (!hostActivity.resumed) {
                    PermissionLogger.logEventWithType("pending_intent_reopen_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE);
                }
            } else if (msg.what == 3) {
                // Dropping any queued 3 first keeps a single retry chain running.
                removeMessages(3);
                if (hostActivity.shouldRetryCheck()) {
                    sendEmptyMessageDelayed(3, 100L);
                } else {
                    hostActivity.advanceCurrentPermission();
                }
            }
        }
    }
}
