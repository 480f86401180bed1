/*
 * Singleton that decides how a permission guide is shown and keeps the state it needs. Message
 * 1001 with a MessagePayload makes MessageHandler either draw a GuideOverlay window or start
 * PermissionGuideActivity. The activity path then follows up with retry message 1002 and check
 * message 1003. Guide texts come from findPermission, which searches permissionList before the
 * built-in defaults. The overlay and the close receiver are created lazily and torn down by
 * release(), while watchPermissions polls on a separate main-looper handler.
 */
package clean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ForegroundHelper;
import com.talleren.lib.permission.PermissionChecker;
import com.talleren.lib.permission.PermissionLogger;
import com.talleren.lib.permission.Permissions;
import com.talleren.lib.permission.RomChecker;
import com.talleren.lib.permission.ui.GuideItem;
import com.talleren.lib.permission.ui.PermissionGuideActivity;
import com.talleren.lib.permission.ui.R;
import com.talleren.lib.permission.ui.internal.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by MessageHandler: while false, message 1002 reopens the guide page and message 1003
     * logs a reopen error; once true, both do nothing.
     */
    public boolean closed;
    /**
     * Registered lazily for check_permission_close and CLOSE_SYSTEM_DIALOGS on the first overlay
     * display; release() unregisters and clears it so the next display registers a new one.
     */
    CloseDialogReceiver closeReceiver;
    GuideOverlay guideWindow;
    /**
     * Guide entries supplied by callers. findPermission searches them first while holding the lock
     * on this list, so writers must hold the same lock for that search to see a consistent list.
     */
    public final List<GuideItem> permissionList = new ArrayList<>();
    /**
     * Fallback entries keyed by name, with several names sharing one class (two storage, two
     * location, three SMS). Keys such as enabled_notification_listeners or accessibility_service
     * are not android.permission strings.
     */
    private final GuideItem[] defaultPermissions = {new PhonePermissionItem("android.permission.READ_PHONE_STATE"),
            new StoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"), new StoragePermission("android.permission.READ_EXTERNAL_STORAGE"),
            new LocationPermission("android.permission.ACCESS_FINE_LOCATION"), new LocationPermission("android.permission.ACCESS_COARSE_LOCATION"),
            new CalendarPermission("android.permission.READ_CALENDAR"), new CalendarPermission("android.permission.WRITE_CALENDAR"),
            new CameraPermission("android.permission.CAMERA"), new ContactsPermission("android.permission.READ_CONTACTS"),
            new ContactsPermission("android.permission.WRITE_CONTACTS"), new AudioPermissionItem("android.permission.RECORD_AUDIO"),
            new CallPhonePermission("android.permission.CALL_PHONE"), new CallLogPermission("android.permission.READ_CALL_LOG"),
            new CallLogPermission("android.permission.WRITE_CALL_LOG"), new SmsPermissionItem("android.permission.SEND_SMS"),
            new SmsPermissionItem("android.permission.RECEIVE_SMS"), new SmsPermissionItem("android.permission.READ_SMS"),
            new BackgroundLocationPermission(Permissions.BACKGROUND_LOCATION), new OverlayPermission(Permissions.SYSTEM_ALERT_WINDOW),
            new NotificationListenerPermission("enabled_notification_listeners"), new NotificationDisplayPermission("notification_display"),
            new ClickSettingsItem("android.permission.WRITE_SETTINGS"), new SlideSettingsItem("android:get_usage_stats"),
            new AccessibilityPermission("accessibility_service")};
    /**
     * Built in the field initialiser with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs the singleton; that thread must have a Looper.
     */
    public Handler handler = new MessageHandler(this);

    private PermissionManager() {
    }

    /**
     * Pending messages are removed first so that a queued 1001 cannot rebuild the window after it
     * is dismissed. The receiver and window are then nulled so the next 1001 creates them again.
     * Polling started by watchPermissions uses its own Handler and is not cancelled here.
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.closeReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(this.closeReceiver);
            this.closeReceiver = null;
        }
        if (this.guideWindow != null) {
            this.guideWindow.dismiss();
            this.guideWindow = null;
        }
    }

    /**
     * First match wins: an entry in permissionList shadows a default with the same name, and a
     * name found in neither returns null, which MessageHandler logs as guide_rule_empty.
     */
    public final GuideItem findPermission(String permissionName) {
        Object[] args = {permissionName};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 4475, new Class[]{String.class}, GuideItem.class);
        if (proxy.isSupported) {
            return (GuideItem) proxy.result;
        }
        synchronized (this.permissionList) {
            for (GuideItem item : this.permissionList) {
                if (item.getPermissionName().equals(permissionName)) {
                    return item;
                }
            }
        }
        for (GuideItem item : this.defaultPermissions) {
            if (item.getPermissionName().equals(permissionName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialised, which the JVM does
     * once and thread-safely.
     */
    public static PermissionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Checks the permissions every second for up to two minutes (while the user is in the system
     * settings) and calls back once all are granted.
     */
    public final void watchPermissions(final Context context, final String[] permissions, final PermissionResultCallback callback) {
        // Example: started at time t, checks run at about t+1 s, t+2 s and so on, and the last
        // reschedule happens on a check before t+120 s, so there are roughly 120 checks at most.
        // On timeout the loop just stops and callback is never called.
        final long deadline = System.currentTimeMillis() + 120000L;
        // A main-looper handler, so the checks and the callback run on the main thread whatever
        // thread calls this; each call gets its own handler and loop.
        final Handler watcher = new Handler(android.os.Looper.getMainLooper());
        watcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtil.hasPermissions(context, permissions)) {
                    callback.onPermissionsGranted(permissions);
                } else if (System.currentTimeMillis() < deadline) {
                    watcher.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PermissionManager INSTANCE = new PermissionManager();

        public static PermissionManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Runs the three-message protocol: 1001 shows a guide, 1002 reopens the guide page through a
     * PendingIntent, and 1003 logs when that reopen has not led to closed being set.
     */
    public static final class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PermissionManager owner;

        private MessageHandler(PermissionManager manager) {
            this.owner = manager;
        }

        @Override
        public final void handleMessage(Message msg) {
            boolean overlayBlocked = false;
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4556, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // A 1001 is handled here only when it carries a MessagePayload whose context is a
            // Context and whose permissionName is a String. Any other message, including a
            // malformed 1001, falls into the branch below and is ignored unless it is 1002 or
            // 1003.
            if (msg.what != 1001 || !(msg.obj instanceof MessagePayload) || !(((MessagePayload) msg.obj).context instanceof Context) || !(((MessagePayload) msg.obj).permissionName instanceof String)) {
                if (msg.what == 1002) {
                    // Drops any further queued 1002, so one reopen happens per burst.
                    removeMessages(1002);
                    // Reopen the guide page through a pending intent if it has not been closed yet
                    if (!this.owner.closed && (((MessagePayload) msg.obj).context instanceof Context) && (((MessagePayload) msg.obj).permissionName instanceof String)) {
                        Context context = (Context) ((MessagePayload) msg.obj).context;
                        Intent intent = PermissionGuideActivity.createIntent(context, (String) ((MessagePayload) msg.obj).permissionName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("inner_action");
                        // Request code 10102 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                        // slot and refreshes its extras with the latest permission; FLAG_IMMUTABLE
                        // is required from Android 12 on.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10102, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        ForegroundHelper.sendPendingIntent(context, pendingIntent);
                        sendEmptyMessageDelayed(1003, 500L);
                        return;
                    }
                    return;
                } else if (msg.what == 1003 && !this.owner.closed) {
                    PermissionLogger.logEventWithType("pending_intent_reopen_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE);
                    return;
                } else {
                    return;
                }
            } else {
                // Only the newest 1001 is acted on; older queued ones are dropped.
                removeMessages(1001);
                Context context = (Context) ((MessagePayload) msg.obj).context;
                String permissionName = (String) ((MessagePayload) msg.obj).permissionName;
                // Show the guide as an overlay window when allowed, otherwise open the guide page
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Permissions.hasPermissions(context, Permissions.SYSTEM_ALERT_WINDOW)) {
                    // Either ROM check sends the flow to the activity path below, even when the
                    // overlay permission is granted.
                    if (RomChecker.isOverlayUnsupportedRom() || RomChecker.isOverlayRestrictedRom()) {
                        overlayBlocked = true;
                    }
                    if (!overlayBlocked) {
                        PermissionManager manager = this.owner;
                        if (InstanceHolder.getInstance().findPermission(permissionName) == null) {
                            PermissionLogger.logEventWithAction("guide_rule_empty", permissionName);
                            return;
                        }
                        if (manager.guideWindow == null) {
                            manager.guideWindow = new GuideOverlay();
                        }
                        if (manager.closeReceiver == null) {
                            manager.closeReceiver = new CloseDialogReceiver();
                            IntentFilter intentFilter = new IntentFilter("check_permission_close");
                            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                            // From Android 13 a runtime-registered receiver must declare its
                            // export state; RECEIVER_NOT_EXPORTED still lets system broadcasts
                            // through.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                AppContextHolder.getContext().registerReceiver(manager.closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                            } else {
                                AppContextHolder.getContext().registerReceiver(manager.closeReceiver, intentFilter);
                            }
                        }
                        GuideOverlay overlay = manager.guideWindow;
                        overlay.permissionItem = InstanceHolder.getInstance().findPermission(permissionName);
                        if (overlay.permissionItem == null) {
                            PermissionLogger.logEventWithAction("guide_rule_empty", permissionName);
                            return;
                        }
                        // The first display inflates the layout once and wires the close button
                        // and a global layout listener to the overlay; later displays reuse the
                        // view.
                        if (overlay.mainView == null) {
                            overlay.mainView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.permission_ui_window_permission_anim, null);
                            overlay.guideView = overlay.mainView.findViewById(R.id.gv_guide_layout);
                            overlay.mainView.findViewById(R.id.iv_close).setOnClickListener(overlay);
                            overlay.mainView.getViewTreeObserver().addOnGlobalLayoutListener(overlay);
                        } else {
                            ((GuideView) overlay.mainView.findViewById(R.id.gv_guide_layout)).stopAnimations();
                            // The view is being reused, so its guide animations were stopped
                            // first; if it is still attached, the overlay's own handler receives
                            // 1001 with the guide view.
                            if (overlay.mainView.getParent() != null) {
                                Message guideMessage = Message.obtain();
                                guideMessage.what = 1001;
                                guideMessage.obj = overlay.guideView;
                                // Restore full width and wrapped height before restarting the guide
                                if (overlay.mainParams.width != WindowManager.LayoutParams.MATCH_PARENT || overlay.mainParams.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                                    overlay.mainParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    overlay.mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    overlay.windowManager.updateViewLayout(overlay.mainView, overlay.mainParams);
                                }
                                overlay.handler.sendMessage(guideMessage);
                            }
                        }
                        ((GuideView) overlay.mainView.findViewById(R.id.gv_guide_layout)).bindInfo(overlay.permissionItem);
                        // Added only when detached, since adding a view that is already attached
                        // to the window manager throws.
                        if (overlay.mainView.getParent() == null) {
                            overlay.windowManager.addView(overlay.mainView, overlay.mainParams);
                        }
                        if (overlay.iconView != null && overlay.iconView.getParent() != null) {
                            overlay.iconParams.width = 0;
                            overlay.iconParams.height = 0;
                            overlay.guideView.setAlpha(0.0F);
                            overlay.windowManager.updateViewLayout(overlay.iconView, overlay.iconParams);
                        }
                        return;
                    }
                }
                // Activity path, taken below Lollipop, without the overlay permission or on a
                // flagged ROM. A registered checker whose getTaskIncreased() is false ends the
                // flow with a log instead of starting the page; a missing checker does not block
                // it.
                PermissionChecker checker = Permissions.getChecker(permissionName);
                if (checker != null && !checker.getTaskIncreased()) {
                    PermissionLogger.logEventWithText("guide_page_start_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE, permissionName);
                    return;
                }
                // The retry is queued before the activity starts and reuses the same payload, so
                // 1002 fires 500 ms later and reopens the page if closed is still false.
                Message retryMessage = Message.obtain();
                retryMessage.what = 1002;
                retryMessage.obj = msg.obj;
                sendMessageDelayed(retryMessage, 500L);
                PermissionGuideActivity.start(context, permissionName);
            }
        }
    }
}
