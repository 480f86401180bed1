/*
 * A singleton that shows the app-lock screen as an overlay window and runs its show, unlock and
 * hide cycle. The constructor queues main-thread messages that build the UnlockView and ad
 * helpers, fill the window params and create the AdController, in that order. lockPackage and
 * finishUnlock only post messages, so view and window work stays on the main looper. While the
 * lock shows, the object reposts itself as a Runnable every ten seconds to request an ad, and
 * loaded ads reach the view through a second handler. Menu and recovery confirms start an activity
 * and then play the dismiss animation, which ends in finishUnlock.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.kot.applock.R;
import com.kot.applock.activity.AccountVerifyActivity;
import com.kot.applock.activity.RemoveLockActivity;
import com.kot.applock.service.AppLockService;
import com.kot.applock.widget.UnlockView;

import java.util.ArrayList;
import java.util.List;

public class LockOverlayManager implements LockMonitor.LockListener, AdSlotConfig, CachedAdLoadCallback, Runnable {
    /**
     * Created by the first getInstance call and then kept. The context passed on that call is the
     * one used for all later work.
     */
    private static LockOverlayManager instance;
    private Context context = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Never changed here, so setupWindowParams always takes its full-screen branch.
     */
    private boolean fullscreen = true;
    private UnlockView unlockView = null;
    /**
     * uiHandler runs the state messages 100 to 106. msgHandler handles only its own 101, the ad
     * display, which is unrelated to uiHandler's 101 window setup.
     */
    private Handler uiHandler = null;
    private LockMonitor lockMonitor = null;
    /**
     * Used only to schedule this object's run for the ten-second ad refresh.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * lockPackage sets this to LOCK, and the normal path of finishUnlock sets it back to UNLOCK.
     */
    private LockMode lockMode = LockMode.UNLOCK;
    private String packageName;
    private String appName;

    private PopupMenu menu;
    private PopupMenu extraMenu;
    private CacheableAd adSession = null;
    /**
     * Marks a loaded session that requestAd may show once more without loading. requestAd clears
     * it after that single reuse, so the request after that loads again.
     */
    private boolean adPending = false;
    private boolean adShown = false;
    /**
     * lockShowing is true from a completed showLockView until a hide. dismissed blocks a second
     * lockNow until a show or a hide clears it.
     */
    private boolean lockShowing = false;
    private boolean dismissed;
    private AdController adController;
    private CachedAdLoader adScheduler;
    /**
     * A page-event builder used for the page-view and page-leave reports, and also returned to the
     * ad loader as its report builder.
     */
    private AdEvent.AdEventBuilder adSlot;

    private LockOverlayManager(Context context) {
        this.context = context;
        lockMonitor = new LockMonitor(this.context);
        // Registering this object routes the monitor's lock requests into onLockRequested and so
        // into lockNow.
        lockMonitor.setListener(this);

        // All view and window work runs on the main thread
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        LockOverlayManager.this.initUnlockView();
                        break;
                    case 101:
                        LockOverlayManager.this.setupWindowParams();
                        break;
                    case 102:
                        LockOverlayManager.this.showLockView((String) msg.obj);
                        break;
                    case 103:
                        LockOverlayManager.this.hideLockView();
                        break;
                    case 104:
                        LockOverlayManager.this.ensureAdController();
                        break;
                    case 105:
                        LockOverlayManager.this.playDismissAnimation();
                        break;
                    case 106:
                        // Hide the view only, keeping the window attached
                        LockOverlayManager.this.unlockView.setVisibility(View.GONE);
                        LockOverlayManager.this.lockShowing = false;
                        LockOverlayManager.this.dismissed = false;
                        if (LockOverlayManager.this.adSession != null) {
                            LockOverlayManager.this.adSession.close();
                        }
                        // Message 100, which assigns adSlot, is queued in the constructor before
                        // any 106 can be sent, so adSlot is set by this point. Unlike
                        // hideLockView, this path closes the pending ad instead of showing it.
                        LockOverlayManager.this.adSlot.reportPageLeave(LockOverlayManager.this.adShown, null).send();
                        break;
                }
            }
        };
        // These messages are queued while the constructor runs, so any later message such as 102
        // or 106 runs after them on the same looper, and unlockView, layoutParams and adSlot
        // already exist by then.
        uiHandler.obtainMessage(100).sendToTarget();
        uiHandler.obtainMessage(101).sendToTarget();
        uiHandler.obtainMessage(104).sendToTarget();
    }

    /**
     * Creation is synchronized on the class, so concurrent first calls build only one instance.
     */
    public static LockOverlayManager getInstance(Context ctx) {
        synchronized (LockOverlayManager.class) {
            if (instance == null) {
                instance = new LockOverlayManager(ctx);
            }
        }
        return instance;
    }

    private void ensureAdController() {
        if (this.adController == null) {
            this.adController = new AdController(this.context);
        }
    }

    private void initUnlockView() {
        this.unlockView = new UnlockView(this.context, 1);
        this.adScheduler = new CachedAdLoader(this.context, this, null);
        this.adSlot = AdEvent.createPageEvent("applock", null);
        this.unlockView.setAdCallBack(new UnlockView.AdCallback() {
        });
        
        this.unlockView.initViews();
        this.unlockView.setUnlockViewCallback(new UnlockView.UnlockCallback() {
            @Override
            public void onMoreClick() {
                LockOverlayManager.this.showMoreMenu();
            }

            @Override
            public void onUnlockSuccess() {
                // Both branches record the unlock. Only when ActivationChecker.isActive is true
                // does the view also switch to its unlocked state.
                if (ActivationChecker.isActive(LockOverlayManager.this.context)) {
                    LockOverlayManager.this.markUnlocked();
                    LockOverlayManager.this.unlockView.showUnlockedState();
                } else {
                    LockOverlayManager.this.markUnlocked();
                }
            }

            @Override
            public boolean onCloseRequested() {
                // A close request is turned into lockNow, which plays the dismiss animation. The
                // false result is returned to UnlockView.
                LockOverlayManager.this.lockNow();
                return false;
            }

            @Override
            public void onFinish(int errorCode) {
                // Every finish takes the same finishUnlock path, whatever the errorCode.
                LockOverlayManager.this.finishUnlock();
            }

            @Override
            public boolean isOverlayMode() {
                return true;
            }
        });
    }

    private void playDismissAnimation() {
        // Open popup menus are closed first so they are not left on screen over the fading view.
        if (this.menu != null) {
            this.menu.dismiss();
        }
        if (this.extraMenu != null) {
            this.extraMenu.dismiss();
        }
        // First stage: over 400 ms, bgLayout grows to 1.5x while alpha falls from 1.0 to 0.7. The
        // second stage then fades it to 0 over 300 ms, and only after that does finishUnlock hide
        // the window.
        View bgLayout = this.unlockView.getBgLayout();
        ObjectAnimator fadeOut = AnimUtils.ofFloat(bgLayout, "alpha", 1.0f, 0.7f);
        ObjectAnimator scaleX = AnimUtils.ofFloat(bgLayout, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleY = AnimUtils.ofFloat(bgLayout, "scaleY", 1.0f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts at 0.7, where the first stage left alpha, so the fade has no jump.
                ObjectAnimator hideAnim = AnimUtils.ofFloat(bgLayout, View.ALPHA, 0.7f, 0.0f).setDuration(300);
                hideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LockOverlayManager.this.finishUnlock();
                    }
                });
                hideAnim.start();
            }
        });
        animatorSet.setDuration(400L);
        animatorSet.start();
    }

    private void showMoreMenu() {
        // The menu is built once and cached. Whether the forgot-password entry appears depends on
        // whether a recovery account existed on the first open, and later changes do not rebuild
        // it.
        if (this.menu == null) {
            List<PopupMenuItem> menuItems = new ArrayList<PopupMenuItem>();
            if (this.context != null && !TextUtils.isEmpty(RecoveryStore.getRecoveryAccount(this.context))) {
                menuItems.add(new PopupMenuItem(R.string.applock_text_forgot_pass, 0, 0));
            }
            menuItems.add(new PopupMenuItem(R.string.applock_text_dont_lock, 0, 1));
            this.menu = new PopupMenu(this.context, this.unlockView.getMoreBtnView(), menuItems,
                    new PopupMenuClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            if (index == 0) {
                                StatsReporter.report(1016);
                                LockOverlayManager.this.showRecoveryDialog();
                            } else if (index == 1) {
                                StatsReporter.report(1057);
                                Intent intent = new Intent(LockOverlayManager.this.context, RemoveLockActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
                                // that is not an Activity. CLEAR_TASK clears any task the activity
                                // would join before starting it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("extra_package_name", LockOverlayManager.this.packageName);
                                intent.putExtra("extra_app_name", LockOverlayManager.this.appName);
                                LockOverlayManager.this.context.startActivity(intent);
                                // The overlay sits above activities, so it is dismissed once the
                                // activity has been started.
                                LockOverlayManager.this.playDismissAnimation();
                            }
                        }
                    }, LockSettings.getInstance(this.context).getWindowType(true));
        }
        this.menu.show();
    }

    protected void showRecoveryDialog() {
        // recoveryType must be non-null because equals is called on it. The Google type passes the
        // account email and the package name to AccountVerifyActivity, the question type starts it
        // with no extras, and any other value shows no dialog.
        String recoveryType = RecoveryStore.getRecoveryType(this.context);
        if (recoveryType.equals("recovery_type_google")) {
            ConfirmDialog dialog = LockSettings.getInstance(this.context);
            dialog.showDialog(this.context, this.context.getString(R.string.applock_forget_password),
                    this.context.getString(R.string.applock_gp_reset_dialog_tips),
                    this.context.getString(R.string.applock_gp_reset_dialog_cancel),
                    this.context.getString(R.string.applock_gp_reset_dialog_ok), new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(LockOverlayManager.this.context, AccountVerifyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("gp_reset_email", AccountUtils.getEmail(LockOverlayManager.this.context));
                            intent.putExtra("package_name", LockOverlayManager.this.packageName);
                            LockOverlayManager.this.context.startActivity(intent);
                            LockOverlayManager.this.playDismissAnimation();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, LockSettings.getInstance(this.context).getWindowType(true));
        }
        if (recoveryType.equals("recovery_type_question")) {
            ConfirmDialog dialog = LockSettings.getInstance(this.context);
            dialog.showDialog(this.context, this.context.getString(R.string.applock_forget_password),
                    this.context.getString(R.string.applock_question_reset_dialog_tips),
                    this.context.getString(R.string.applock_gp_reset_dialog_cancel),
                    this.context.getString(R.string.applock_gp_reset_dialog_ok), new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(LockOverlayManager.this.context, AccountVerifyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            LockOverlayManager.this.context.startActivity(intent);
                            LockOverlayManager.this.playDismissAnimation();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, LockSettings.getInstance(this.context).getWindowType(true));
        }
    }

    private void markUnlocked() {
        // Sets the global unlocked flag and records the unlock against packageName, which the last
        // showLockView set.
        AppLockChecker.setUnlocked(this.context, true);
        AppLockRecord.recordUnlock(this.context, this.packageName);
    }

    private void setupWindowParams() {
        this.windowManager = (WindowManager) SystemServices.getSystemService(this.context, "window");
        this.layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (this.fullscreen) {
            // Plain assignment replaces NOT_FOCUSABLE | NOT_TOUCH_MODAL with LAYOUT_IN_SCREEN
            // alone. The TYPE_SYSTEM_ALERT type set above is likewise overwritten by the window
            // type from LockSettings.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        this.layoutParams.type = LockSettings.getInstance(this.context).getWindowType(this.fullscreen);
    }

    private void loadAppInfo() {
        // A failed lookup is ignored and leaves appName as it was. The icon is still set from the
        // package name, and the name label is set only when appName is non-null.
        try {
            PackageManager pm = this.context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.packageName, 0);
            this.appName = AppInfoUtils.getAppName(this.packageName, appInfo, pm);
        } catch (Exception ignored) {
        }

        this.unlockView.setIconImg(this.packageName);
        if (this.appName != null) {
            this.unlockView.setAppNameText(this.appName);
        }
    }

    private void requestAd() {
        // Every request reports a page view, even when a cached ad is reused. Sequence: the first
        // call loads; onAdLoaded shows the ad and sets adPending; the next call shows the same
        // session again and clears adPending; the call after that loads again.
        this.adSlot.reportPageView().send();
        if (!this.adPending || this.adSession == null || !this.adSession.isValid()) {
            this.adScheduler.load(0L, 0L, this);
        } else {
            sendAdMessage();
            this.adPending = false;
        }
    }

    private void showLockView(String pkgName) {
        requestAd();
        // Refresh the ad every 10 seconds while the lock is shown
        this.mainHandler.removeCallbacks(this);
        this.mainHandler.postDelayed(this, 10000L);
        // A repeat call while the lock is showing only refreshes the ad and restarts the timer.
        // The package and view state stay as the first call set them.
        if (this.lockShowing) {
            return;
        }
        this.lockMonitor.onLockViewShown();
        this.packageName = pkgName;
        loadAppInfo();
        if (!TextUtils.isEmpty(this.packageName)) {
            this.unlockView.setPkgName(this.packageName);
        }
        try {
            // The view is added only when it has no window token. hideLockView leaves it attached
            // as GONE, so later shows reuse the window.
            if (this.unlockView.getWindowToken() == null) {
                this.windowManager.addView(this.unlockView, this.layoutParams);
            }
            this.unlockView.setPasswordType(LockConfig.getPasswordType(this.context));
            this.unlockView.setStealthMode(LockConfig.getStealthMode(this.context));
            this.unlockView.setVibrateMode(LockConfig.getVibrateMode(this.context));
            this.unlockView.resetState();
            this.unlockView.onShown();
            // Undo the 1.5x scale and zero alpha left by playDismissAnimation before the view
            // becomes visible again.
            View bgLayout = this.unlockView.getBgLayout();
            ViewCompat.setScaleY(bgLayout, 1.0f);
            ViewCompat.setScaleX(bgLayout, 1.0f);
            ViewCompat.setAlpha(bgLayout, 1.0f);
            this.unlockView.setVisibility(View.VISIBLE);
            this.lockShowing = true;
            this.dismissed = false;
        } catch (Exception ignored) {
        }

        // recordShow counts only when the view actually became visible, but the ad state is set
        // whenever ads are enabled.
        if (this.adController != null && this.adController.isAdEnabled()) {
            if (this.lockShowing) {
                this.adController.recordShow();
            }
            this.unlockView.setAdState(1);
        }
    }

    public void hideLockView() {
        if (!this.lockShowing) {
            return;
        }
        if (this.lockMonitor != null) {
            this.lockMonitor.onLockViewHidden();
        }
        try {
            // The view is made GONE and updated in place rather than removed, so the window stays
            // attached for the next show.
            if (this.unlockView != null) {
                this.unlockView.onHidden();
                this.unlockView.setVisibility(View.GONE);
                this.windowManager.updateViewLayout(this.unlockView, this.layoutParams);
            }
            this.lockShowing = false;
            this.dismissed = false;
        } catch (Exception ignored) {
        }

        // The held ad session is handed to show() and then dropped, so a later requestAd has to
        // load a fresh one.
        if (this.adSession != null) {
            this.adSession.show();
            this.adSession = null;
        }
        if (this.adScheduler != null) {
            this.adScheduler.release();
        }
    }

    /**
     * Callable from any thread. It posts message 102, and the package name travels as msg.obj to
     * showLockView.
     */
    public void lockPackage(String pkgName) {
        this.lockMode = LockMode.LOCK;
        this.uiHandler.obtainMessage(102, pkgName).sendToTarget();
    }

    public void finishUnlock() {
        // The quick-hide flag is consumed once. That path hides the view only, closes the ad
        // instead of showing it, leaves lockMode as it is, and stops the refresh timer.
        if (AppLockService.quickHide) {
            AppLockService.quickHide = false;
            this.mainHandler.removeCallbacks(this);
            this.uiHandler.obtainMessage(106).sendToTarget();
        } else {
            this.lockMode = LockMode.UNLOCK;
            this.uiHandler.obtainMessage(103).sendToTarget();
            this.mainHandler.removeCallbacks(this);
        }
    }

    @Override
    public void onLockRequested() {
        lockNow();
    }

    private void lockNow() {
        // Without this guard a second close or lock request would restart the dismiss animation.
        // The refresh timer is stopped here as well.
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        if (this.unlockView != null && this.lockShowing) {
            this.unlockView.onExit();
        }
        LockSettings.getInstance(this.context).dismissDialog();
        AppLockChecker.onLockExit(this.context);
        playDismissAnimation();
        this.mainHandler.removeCallbacks(this);
    }

    /**
     * Each run requests an ad and reposts itself, which gives a ten-second cycle. showLockView
     * starts it, and finishUnlock or lockNow cancels it with removeCallbacks.
     */
    @Override
    public void run() {
        requestAd();
        this.mainHandler.postDelayed(this, 10000L);
    }

    @Override
    public String getPlacementId() {
        // Both ids come from the same prop file, with an empty string as the default.
        return PropConfig.getString(this.context, "juhe_result_ads_config.prop", "applock_ad_position_id", "");
    }

    @Override
    public String getAdUnitId() {
        return PropConfig.getString(this.context, "juhe_result_ads_config.prop", "applock_ad_strategy", "");
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 16;
    }

    @Override
    public AdEvent.AdEventBuilder getReportBuilder() {
        return this.adSlot;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    /**
     * A repeat delivery of the current session is ignored. A new session closes the old one first,
     * so only one is held, and is then shown and marked pending for one reuse by requestAd.
     */
    @Override
    public void onAdLoaded(CacheableAd session, boolean fromCache) {
        if (this.adSession == session) {
            return;
        }
        if (this.adSession != null) {
            this.adSession.close();
        }
        this.adSession = session;
        sendAdMessage();
        this.adPending = true;
    }

    private void sendAdMessage() {
        // Removing any queued display message first collapses a burst of loads into a single
        // display.
        this.msgHandler.removeMessages(101);
        this.msgHandler.sendEmptyMessage(101);
    }

    @Override
    public void onAdFailed(String errMsg) {
    }

    @Override
    public void onAdClosed() {
    }

    /**
     * Instance initializers run before the constructor body whatever their position, so msgHandler
     * exists before any ad callback can arrive.
     */
    private  final Handler msgHandler = new MainHandler();

    class MainHandler extends Handler {
        MainHandler() { super(Looper.getMainLooper()); }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (LockOverlayManager.this.unlockView != null) {
                        LockOverlayManager.this.unlockView.showAd(LockOverlayManager.this.adSession);
                    }
                    // Set even when there is no view yet. Message 106 reports this flag in its
                    // page-leave event.
                    LockOverlayManager.this.adShown = true;
                    break;
            }
        }
    }

    @Override
    public String getCacheKey() {
        // The cache key is fixed, so every load for this placement uses the same cache entry.
        return "applock";
    }

    @Override
    public int getTemplateType() {
        return 178;
    }
}
