/*
 * Runs the app's main screen: a ViewPager of three or four fragments driven by a custom tab bar,
 * together with the startup flow for privacy agreement and runtime permissions, entry points from
 * notifications, shortcuts and web links, and a back-press exit sequence with ads. onCreate reads
 * the launch intent, picks a permission guide or starts services, builds the pager and tabs,
 * preloads a result ad and registers a task-to-back receiver; onNewIntent repeats the intent
 * routing for later launches. Delayed actions go through the inner Handler by message code (207,
 * 208, 209, 210), and onDestroy clears all of them. onPause computes whether a notification tip is
 * due and the next onResume consumes that flag. EventBus subscriptions deliver refresh, click and
 * permission events, which needs the register in onCreate to be paired with the unregister in
 * onDestroy.
 */
package com.miletix.filesgo.ui.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import clean.AdActivityNames;
import clean.AdCacheCallback;
import clean.NewsTabConfig;
import clean.AdEventListener;
import clean.ScreenAnalytics;
import clean.AppContextHolder;
import clean.ApiUrlConfig;
import clean.ActionTracker;
import clean.AppInfoUtils;
import clean.AppLockRecommendDialog;
import clean.AppLockManager;
import clean.BackGuideDialog;
import clean.CleanerHomeFragment;
import clean.ClickEvent;
import clean.CustomToast;
import clean.DensityUtils;
import clean.DeviceFeatureChecker;
import clean.DialogManager;
import clean.EventBusHolder;
import clean.FloatBallSettings;
import clean.FloatingAdManager;
import clean.FunctionFragment;
import clean.HarshManager;
import clean.IndicatorAnimListener;
import clean.IntValueHolder;
import clean.IntentHelper;
import clean.InteractionAdManager;
import clean.InterstitialAdWrapper;
import clean.InterstitialCallback;
import clean.InterstitialManager;
import clean.JuheSwitchConfig;
import clean.MainPagerAdapter;
import clean.MyFragment;
import clean.NativeViewConfig;
import clean.NewsFragment;
import clean.NotificationGuide;
import clean.NotificationHelper;
import clean.OnStartTask;
import clean.PermissionCallback;
import clean.PermissionDialog;
import clean.PermissionDialogConfig;
import clean.PermissionEvent;
import clean.PermissionItem;
import clean.PermissionManager;
import clean.PermissionResultCallback;
import clean.PermissionUtil;
import clean.PrefHelper;
import clean.PropConfig;
import clean.PushHelper;
import clean.RefreshEvent;
import clean.SafeHandler;
import clean.ScaleInListener;
import clean.ScaleOutListener;
import clean.ServiceStarter;
import clean.ShortcutCreator;
import clean.ShortcutManager;
import clean.SpeedWidgetHelper;
import clean.SplashAdConfig;
import clean.SplashDialog;
import clean.SspLoadHelper;
import clean.StartupTask;
import clean.StoragePermissionDialog;
import clean.TuiaTabView;
import clean.UmengPush;
import clean.UserActivityTracker;
import clean.WeChatCleanItem;
import clean.WidgetSupportChecker;
import clean.WindowFocusTracker;

import com.zenlenix.ui.activity.BaseActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.service.BackgroundService;
import com.miletix.filesgo.service.MainService;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.web.WebActivity;
import com.miletix.filesgo.ui.widget.SpeedWidgetProvider;
import com.compress.CompressMainActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;
import com.lib.accessibility.ui.activity.AccessibilityGuideActivity;
import com.notification.nc.NCIntroActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        SafeHandler.MessageListener {
    /**
     * Static, so it is shared by every instance: resetNotificationFlags sets it when it schedules
     * the notification intro, and onDestroy clears it, so while it is true later resumes don't
     * schedule another tip.
     */
    public static boolean sShowingNotificationTip;
    /**
     * Both permissions must be held for onCreate to skip the guide dialogs, for onNewIntent to
     * accept the relaunch signal, and for the settings watcher to report a grant.
     */
    public static final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private String splashAdId;
    public static boolean backFromOtherPage;
    private CleanerHomeFragment homeFragment;
    private ViewPager viewPager;
    private FunctionFragment toolsFragment;
    private MyFragment myFragment;
    private Fragment newsFragment;
    private MainPagerAdapter pagerAdapter;
    private View newsTipView;
    private TextView newsCountHint;
    private int indicatorWidth;
    /**
     * Index of the last selected page; animateTabIcon compares the new index with it to choose
     * which edge the old indicator shrinks toward.
     */
    private int currentTab;
    private SplashDialog loadingDialog;
    /**
     * True during the two-second window after a first back press; message 208 clears it, and a
     * second press inside the window starts the exit.
     */
    private boolean backPressedOnce = false;
    private PermissionDialog permissionGuideDialog;
    /**
     * True on pages 0 and 1 and false on the news and "my" pages; handleOnClick loads the
     * interaction ad only while it is true.
     */
    private boolean homeTabSelected = false;
    /**
     * Last seen state of the shortcut switch, so onResume calls ShortcutManager.refresh only when
     * the state flips between resumes.
     */
    private boolean hasShortcutEnabled = false;
    private boolean hasShortcutBoostEnabled = false;
    /**
     * Computed in onPause by shouldShowNotificationTip and consumed by resetNotificationFlags in
     * the next onResume.
     */
    private boolean pendingNotificationTip = false;
    private BackGuideDialog backGuideDialog;
    /**
     * Set when the system notification settings screen is launched, so the next onResume logs once
     * whether notifications were enabled on return.
     */
    private boolean notificationSettingOpened;
    private SspLoadHelper resultAdLoader;
    private FrameLayout byeByeLayout;
    private ListenerLockerCeateReceiver taskToBackReceiver;
    private String fromSource;
    /**
     * Once the notification intro has been scheduled in this instance, onResume no longer offers
     * the app-lock dialog.
     */
    private boolean hasShownNotificationTip;
    /**
     * While false, shouldShowNotificationTip returns false; resetNotificationFlags sets it back to
     * true on every resume.
     */
    public static boolean sNotificationTipEnabled = true;
    private FoxResponseBean.DataBean newsTabData;
    private TuiaTabView tuiaTabView;

    /**
     * Intent extra that marks a relaunch of this activity after the permissions were granted in
     * system settings (message 207).
     */
    private final String settingPermissionExtra = "settingpermission";
    private StoragePermissionDialog storagePermissionDialog;
    private NotificationGuide settingGuide;

    private long startTime = 0L;
    /**
     * Number of grants received during the current requestStoragePermissions call; reset to 0 at
     * the start of each call.
     */
    private int permissionPromptCount = 0;
    private int clickLimit = 5;
    private int clickStep = 1;
    private int showLimit = 5;
    private int tipDelayMillis = 2000;
    private int retryLimit = 5;
    private long lastBackTime = 0L;
    private boolean adShowing = false;
    private boolean dialogDismissed = false;
    /**
     * Delivers its messages to onMessage; message 210 also posts the 200 ms reset runnable on it.
     */
    private SafeHandler eventPresenter = new SafeHandler(this);
    /**
     * True from the start of the exit animation until 200 ms after the task is moved back;
     * onBackPressed ignores presses while it is set.
     */
    private boolean exiting = false;
    private boolean tuiaEnabled = false;
    private final String newTipConfigFile = "main_new_config.prop";
    private final String notificationConfigFile = "main_notification_config.prop";
    private final String newTipShowTimeKey = "SP_KEY_LAST_TIME_NEW_TIP_SHOW";
    private final String notificationTipShowTimeKey = "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW";

    /**
     * Main-thread handler keyed by message code: 207 relaunches after permissions, 208 ends the
     * back-press window, 209 opens the notification intro, 210 finishes the exit; onDestroy
     * removes every pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 207: {
                    // Relaunches this activity with the current extras plus the permission flag;
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above it in the task, and
                    // onNewIntent checks the flag when the intent is delivered there.
                    DialogManager.dismiss(storagePermissionDialog);
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    if (getIntent().getExtras() != null) {
                        i.putExtras(getIntent().getExtras());
                    }
                    i.putExtra(settingPermissionExtra, true);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
                }

                // Posted 2000 ms after the first back press; onBackPressed removes it first
                // whenever back is pressed again.
                case 208:
                    // the "press back again to exit" window has passed
                    backPressedOnce = false;
                    break;

                // Arrives 1500 ms after showExitAnimation; depending on AdActivityNames the task
                // is either sent to the background with the activity kept alive, or the activity
                // finishes.
                case 210:
                    if (AdActivityNames.shouldMoveTaskToBack()) {
                        moveTaskToBack(false);
                        // After 200 ms the goodbye overlay is hidden and back presses are accepted
                        // again, so the home screen is ready if the user returns to the task.
                        eventPresenter.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exiting = false;
                                if (byeByeLayout != null) {
                                    byeByeLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                    } else if (!isFinishing()) {
                        finish();
                    }
                    break;
                // Posted 600 ms after showNotificationTipIfNeeded records the tip time.
                case 209: {
                    NCIntroActivity.start(MainActivity.this);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the enter-animation extra and overrides the transition before the layout is set.
        applyEnterAnimation();
        setContentView(R.layout.activity_main);

        setStatusBarColor(getResources().getColor(R.color.color_main));
        // Splash ad id read from a prop file, with a fallback when the key is missing.
        splashAdId = PropConfig.getString(getApplicationContext(), "splash_ads_config.prop",
                "splash_ad_id", "YOUR_SPLASH_AD_ID");
        // Needed for the @Subscribe methods below; onDestroy unregisters.
        EventBusHolder.getDefault().register(this);
        homeTabSelected = true;
        UserActivityTracker.getInstance().updateActiveTime(System.currentTimeMillis());
        // A launch from a notification with a known code opens the matching feature screen right
        // away, on top of this one.
        handleNotificationIntent(getIntent());

        // On Android 6+ with either permission missing a guide dialog runs: without privacy
        // agreement the permission dialog comes first and its dismissal records agreement and
        // chains into the storage guide; with agreement the storage guide shows directly. The
        // analytics result is "0" here and "1" in the else branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && !PermissionUtil.hasPermissions(this, requiredPermissions)) {
            if (!hasAgreedPrivacy()) {
                showPermissionGuide();
            } else {
                showStoragePermissionGuide(false);
            }
            ScreenAnalytics.logShowResult("Home Activity Show", "Activity", "HomePage", "0");
        } else {
            // Reached when both permissions are held or on Android versions before 6.
            AccessibilityGuideActivity.start(this);
            // When the privacy flag was never stored, reaching this point counts as agreement: the
            // flag is written, read back so ServiceStarter starts once unless it is already
            // running, and the background services are started.
            if (!hasAgreedPrivacy()) {
                PrefHelper.putBoolean(getApplicationContext(), "key_has_agreement_splash", true);
                if (hasAgreedPrivacy() && !ServiceStarter.isStarted()) {
                    ServiceStarter.start(getApplication(), ApiUrlConfig.class);
                }
                startBackgroundServices();
            }
            AppInfoUtils.init(this);
            HarshManager.init(getApplicationContext());
            ScreenAnalytics.logShowResult("Home Activity Show", "Activity", "HomePage", "1");
        }

        // initViewPager runs first because it creates the pager and, through updateTabSelection,
        // sets the selected state of the tab views that initTabs wires.
        initViewPager();
        initTabs();
        ScreenAnalytics.logShow("Home Activity Show", "Activity", "HomePage");
        // Launch code 100 from the stack navigator: action -1 means a tap on the notification logo
        // and is only logged, any other action opens a feature screen; other launches initialize
        // the shortcuts instead.
        if (getIntent().getIntExtra("extra_from_activity_stack_navigator", -1) == 100) {
            int actionType = getIntent().getIntExtra("extra_action_type", -1);
            if (actionType == -1) {
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(actionType);
            }
        } else {
            ShortcutManager.init(getApplicationContext());
        }

        // Preloads the home result ad with placement and strategy ids from a prop file, each empty
        // when the key is missing; onDestroy releases the loader.
        resultAdLoader = new SspLoadHelper(this);

        String resultPlacementId = PropConfig.getString(getApplicationContext(),
                "juhe_result_ads_config.prop", "ssp_home_ad_position_id", "");

        String resultStrategyId = PropConfig.getString(getApplicationContext(),
                "juhe_result_ads_config.prop", "ssp_home_strategy", "");

        resultAdLoader.loadAd(this, resultPlacementId, resultStrategyId);

        FloatBallSettings.checkFloatBall(getApplicationContext());
        FloatBallSettings.checkFloatWindow(getApplicationContext());

        startTime = System.currentTimeMillis();
        // The receiver is created once per instance and registered here; onDestroy unregisters it.
        if (taskToBackReceiver == null) {
            taskToBackReceiver = new ListenerLockerCeateReceiver();
        }
        taskToBackReceiver.register(this);
        // The value "shortcut_speed_boost" is the same one createSpeedBoostShortcut puts on its
        // shortcut intent; such a launch opens the boost screen directly.
        if (getIntent() != null && "shortcut_speed_boost".equals(getIntent().getStringExtra("extras_source_location"))) {
            Intent intent = new Intent(MainActivity.this, NotificationBoostActivity.class);
            intent.putExtra("key_notification", "shortcut_speed_boost");
            startActivity(intent);
        }
        handleIntentSource();

    }

    /**
     * Stores the "from_source" extra of getIntent() and logs an analytics event when it equals
     * "from_push"; isFromPush reads the stored value.
     */
    private void handleIntentSource() {
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("from_source");
        }
        if ("from_push".equals(fromSource)) {
            ScreenAnalytics.logShow("push_offline", "main", "from_push");
        }
    }


    /**
     * Returns false for a null or empty source, so only an exact "from_push" counts; onResume uses
     * it to skip scheduling the activity tracker.
     */
    public boolean isFromPush() {
        if (fromSource == null || TextUtils.isEmpty(fromSource)) {
            return false;
        }
        return fromSource.equals("from_push");
    }

    /**
     * The news tab gets a listener and becomes visible only when the news tab switch is on;
     * otherwise it keeps its layout visibility.
     */
    private void initTabs() {
        findViewById(R.id.cl_main_tab).setOnClickListener(this);
        findViewById(R.id.cl_tools_tab).setOnClickListener(this);
        findViewById(R.id.cl_my_tab).setOnClickListener(this);

        if (JuheSwitchConfig.isNewsTabEnabled()) {
            findViewById(R.id.cl_news_tab).setOnClickListener(this);
            findViewById(R.id.cl_news_tab).setVisibility(View.VISIBLE);
        }
        newsCountHint = findViewById(R.id.tv_news_count_hint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) {
            WindowFocusTracker.onWindowFocused(getApplicationContext());
        }
    }

    /**
     * Same navigator code 100 branch as onCreate; any other intent is routed again through
     * notification codes, the permission relaunch flag, a web URL and the boost shortcut.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("extra_from_activity_stack_navigator", -1) == 100) {
            int actionType = intent.getIntExtra("extra_action_type", -1);
            if (actionType == -1) {
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(actionType);
            }
        } else {
            handleNotificationIntent(intent);
            // Posts IntValueHolder(1) only when the intent carries the relaunch flag and both
            // permissions are really held, which is the same event the permission flows post once
            // everything is granted.
            if (intent.getBooleanExtra(settingPermissionExtra, false)
                    && PermissionUtil.hasPermissions(this, requiredPermissions)) {
                EventBusHolder.getDefault().post(new IntValueHolder(1));
            }
            String PARAM_NEW_URL = "NEW_URL";
            String url = intent.getStringExtra(PARAM_NEW_URL);
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            }
            if ("shortcut_speed_boost".equals(intent.getStringExtra("extras_source_location"))) {
                Intent it = new Intent(MainActivity.this, NotificationBoostActivity.class);
                it.putExtra("key_notification", "shortcut_speed_boost");
                startActivity(it);
            }
            handleIntentSource();
        }
    }

    /**
     * Acts only when the source extra equals "Notification": the code picks the target screen
     * (1002 junk scan, 1005 boost, 8013 app clean, 8015 compress) built by IntentHelper with a
     * source key. Unknown codes leave the result null and start nothing; the started intent or
     * null is returned.
     */
    private Intent handleNotificationIntent(Intent intent) {
        Intent targetIntent = null;
        if ("Notification".equals(intent
                .getStringExtra("key_statistic_constants_from_source"))) {
            switch (intent.getIntExtra("key_notification", -1)) {
                case 1002: {
                    targetIntent = IntentHelper.build(this,
                            RubbishCleanScanActivity.class,
                            "key_nsize_rubbish");
                    break;
                }

                case 1005: {
                    targetIntent = IntentHelper.build(this,
                            NotificationBoostActivity.class,
                            "key_nc_mem_speed");
                    break;
                }

                case 8013: {
                    targetIntent = IntentHelper.build(this,
                            AppCleanActivity.class,
                            "key_nsize_rubbish");
                    break;
                }

                case 8015: {
                    targetIntent = IntentHelper.build(this,
                            CompressMainActivity.class,
                            "key_nsize_rubbish");
                    break;
                }

                default: {
                    break;
                }
            }

            if (targetIntent != null) {
                startActivity(targetIntent);
            }
        }
        return targetIntent;
    }

    /**
     * Builds a request only for permissions still missing, each marked not required; when both are
     * already held the list is empty and the method returns without asking.
     */
    public void requestStoragePermissions() {
        permissionPromptCount = 0;
        List<PermissionItem> permissionItems = new ArrayList<>();
        if (!PermissionUtil.hasPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {
            PermissionItem item = new PermissionItem(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this.getString(R.string.string_storage),
                    0);
            item.required = false;
            permissionItems.add(item);
        }
        if (!PermissionUtil.hasPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE
        })) {
            PermissionItem item = new PermissionItem(
                    Manifest.permission.READ_PHONE_STATE,
                    this.getString(R.string.permission_ui_read_phone),
                    0);
            item.required = false;
            permissionItems.add(item);
        }
        if (permissionItems.size() == 0) {
            return;
        }
        // The dialog config carries empty title and description and can be cancelled; the callback
        // below counts grants against the list built above.
        PermissionUtil.requestPermissions(this, new PermissionDialogConfig.Builder()
                .setTitle("")
                .setDescription("").setCancelable(true)
                .setPermissions(permissionItems)
                .build(), new PermissionCallback() {
            @Override
            public void onDenied(String permission, boolean showTip) {
                // The toast appears only when the permission helper asks for it; the denial is
                // logged either way.
                if (showTip) {
                    new CustomToast(getApplicationContext(), Toast.LENGTH_SHORT).show(
                            getString(R.string.usage_access_permission_fail_toast));
                }
                ScreenAnalytics.logPopup("HomePage Guide", "Popup Window", "HomePage", 0, 0);
            }

            @Override
            public void onGranted(String permission) {
                // Example with both permissions missing: the list has 2 items, the first grant
                // makes the count 1 and starts the accessibility guide, the second makes it 2,
                // closes the storage dialog and posts IntValueHolder(1). With one missing, the
                // first grant already closes it.
                permissionPromptCount++;
                ScreenAnalytics.logPopup("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                if (permissionPromptCount >= permissionItems.size()) {
                    DialogManager.dismiss(storagePermissionDialog);
                    EventBusHolder.getDefault().post(new IntValueHolder(1));
                } else {
                    AccessibilityGuideActivity.start(MainActivity.this);
                }
            }

            @Override
            public void onNeverAskAgain(PermissionItem currentPermission) {
                // The flag is false on the first permanent denial, which only stores it and shows
                // a toast; every later permanent denial opens the app's system settings page with
                // a guide overlay.
                boolean firstDeny = PrefHelper.getBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", false);
                if (firstDeny) {
                    if (settingGuide != null) {
                        // Hides any guide already shown before showing the storage guide, so only
                        // one overlay stays on screen.
                        settingGuide.hide();
                    }
                    settingGuide = NotificationGuide.showStorageGuide(MainActivity.this);
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);

                    // once the permissions are granted in system settings, the activity is relaunched
                    PermissionManager.getInstance().watchPermissions(getApplicationContext(), requiredPermissions, new PermissionResultCallback() {
                        @Override
                        public void onPermissionsGranted(String[] requestedPermissions) {
                            // The callback can fire after the activity is gone, so the handler is
                            // checked before sending 207, which relaunches with the
                            // settings-permission flag.
                            if (handler != null) {
                                handler.sendEmptyMessage(207);
                                ScreenAnalytics.logPopup("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                            }
                        }
                    });
                } else {
                    PrefHelper.putBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", true);
                    new CustomToast(getApplicationContext(), Toast.LENGTH_SHORT).show(
                            getString(R.string.usage_access_permission_fail_toast));
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The dialog is created once and reused, but the dismiss listener is replaced on every call.
     */
    private void showPermissionGuide() {
        if (permissionGuideDialog == null) {
            permissionGuideDialog = new PermissionDialog(this);
        }
        permissionGuideDialog.setDismissListener(new PermissionDialog.DismissListener() {
            @Override
            public void onDismissed() {
                // On Android 6+ dismissing the dialog counts as agreeing: onAgreePrivacy stores
                // the flag, starts services and chains into the storage permission guide.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ScreenAnalytics.logClick("HomePage", "Allow Access", "PermissionGuidePopu");
                    onAgreePrivacy();

                }
                // On these four density buckets the method returns early when accessibility is
                // already enabled, skipping the notification settings step and the tracker
                // reschedule; on any other density both always run.
                if(DensityUtils.isLowDensity()||DensityUtils.isMediumDensity()||DensityUtils.isHighDensity()
                        ||DensityUtils.isExtraHighDensity()){
                    if(AccessibilityGuideActivity.isAccessibilityEnabled(App.application)) return;
                }
                openVivoNotificationSettings();
                UserActivityTracker.getInstance().reset();
                UserActivityTracker.getInstance().schedule(MainActivity.this);
            }
        });
        DialogManager.show(permissionGuideDialog);
        ScreenAnalytics.logShow("Permissions Guide", "Card", "HomePage");
    }

    /**
     * Only for devices whose Build.BRAND matches the checked brand and whose notifications are
     * off, this opens the system UI notification management screen.
     */
    private void openVivoNotificationSettings() {
        if ("vivo".equalsIgnoreCase(Build.BRAND)) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.systemui",
                            "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
                    intent.putExtra("fragment",
                            "com.vivo.systemui.statusbar.notification.settings.NotificationManageFragment");
                    PackageManager pm = getPackageManager();
                    // The component is resolved first so it is only started when the system has
                    // it; the surrounding catch also covers failures while starting it.
                    ActivityInfo activityInfo = intent.resolveActivityInfo(pm, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activityInfo != null) {
                        ScreenAnalytics.logShow("Notific_Service", "", "");
                        // Marked before starting so the next onResume logs whether notifications
                        // were turned on.
                        notificationSettingOpened = true;
                        startActivity(intent);
                        if (settingGuide != null) {
                            settingGuide.hide();
                        }
                        settingGuide = NotificationGuide.showNotificationGuide(this);
                    } else {
                        Log.i("MainActivity", "找不到Vivo系统通知设置页面");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showStoragePermissionGuide(boolean hasGuide) {
        // Operator precedence makes this (storage needed and write permission missing) or
        // phone-state missing; for example, when storage isn't needed but phone state is missing,
        // the guide still shows.
        boolean needAsk = DeviceFeatureChecker.needStoragePermission()
                && !PermissionUtil.hasPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
                || !PermissionUtil.hasPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE
                });
        if (!needAsk) {
            // Nothing to ask: hasGuide is true only when called from onAgreePrivacy, which adds
            // the accessibility guide before posting IntValueHolder(1) and starting HarshManager.
            if (hasGuide) {
                AccessibilityGuideActivity.start(this);
            }
            EventBusHolder.getDefault().post(new IntValueHolder(1));
            HarshManager.init(AppContextHolder.getContext());
            return;
        }

        // The dialog is reused across calls; its callback is replaced each time.
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new StoragePermissionDialog(this);
        }
        storagePermissionDialog.setCallback(new StoragePermissionDialog.Callback() {
            @Override
            public void onAllowClicked() {
                // The Allow button requests the permissions only on Android 6+, where runtime
                // permissions exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ScreenAnalytics.logClick("HomePage", "Allow Access", "PermissionGuidePopu");
                    requestStoragePermissions();
                }
            }
        });
        DialogManager.show(storagePermissionDialog);
        ScreenAnalytics.logShow("Permissions Guide", "Card", "HomePage");
    }

    @Override
    public void onStart() {
        super.onStart();
        OnStartTask.run();
        StartupTask.run();
        UmengPush.onEvent("enter_main_home");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Any floating ad is dismissed whenever the screen is no longer visible.
        FloatingAdManager.getInstance().dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getDefault().unregister(this);

        if (handler != null) {
            // Drops every pending message and callback, including a queued exit or relaunch, so
            // none runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        // The value -1 means a tip time was never written; turning it into 0 makes
        // shouldShowNotificationTip treat the tip as due in a later session instead of suppressed.
        if (PrefHelper.getLong(getApplicationContext(), "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", -1L) == -1L) {
            PrefHelper.putLong(getApplicationContext(), "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", 0L);
        }

        // Releases the static tip guard so a new instance can show the tip again.
        sShowingNotificationTip = false;
        if (resultAdLoader != null) {
            resultAdLoader.release();
            resultAdLoader = null;
        }

        if (taskToBackReceiver != null) {
            taskToBackReceiver.unregister(this);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        onActivityResult(12, 1, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 30 comes from openWebPage; on return the pager moves to index 2 when it has
            // more than two pages, and the method returns without category handling.
            case 30:
                if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 2) {
                    viewPager.setCurrentItem(2);
                }
                return;
            default:
                break;

        }
        // Codes 1 to 20 are forwarded as category indexes to the home fragment; everything else is
        // ignored.
        if (requestCode > 0 && requestCode < 21) {
            if (homeFragment != null) {
                homeFragment.selectCategory(requestCode);
            }
        }
    }

    private void applyEnterAnimation() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Type 1 slides in from the left, type 2 from the right; any other value leaves both ids
        // 0, which overridePendingTransition treats as no animation.
        int type = intent.getIntExtra("extra_type_enter_anim", 0);
        int enter = 0;
        int exit = 0;
        switch (type) {
            case 1:
                exit = R.anim.no_slide;
                enter = R.anim.slide_left_in;
                break;

            case 2:
                exit = R.anim.no_slide;
                enter = R.anim.slide_right_in;
                break;
        }
        overridePendingTransition(enter, exit);
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 uses the main color with light status bar icons; every other page uses white with
        // dark icons.
        if (position == 0) {
            setStatusBarColor(getResources().getColor(R.color.color_main));
            setLightStatusBar(false);
        } else {
            setStatusBarColor(getResources().getColor(R.color.white));
            setLightStatusBar(true);
        }
        // Page 1 still counts as a home tab for the interaction ad; page 2 means news only when
        // the news tab is on, otherwise it is the "my" page, as is page 3.
        if (position == 1) {
            homeTabSelected = true;
            ScreenAnalytics.logShow("tools", "page", null);
            ScreenAnalytics.logTransition("HomeTransition", "1070010251", "pv_show", "HomePage", "", "", "", "", "", "");
        } else if (position == 2) {
            if (JuheSwitchConfig.isNewsTabEnabled()) {
                homeTabSelected = false;
                ScreenAnalytics.logShow("news", "page", null);
                ScreenAnalytics.logTransition("HomeTransition", "1070010251", "pv_show", "HomePage", "", "", "", "", "", "");
                // Opening the news page hides the new-content tip and records when it was hidden.
                hideNewTip();
            } else {
                homeTabSelected = false;
                ScreenAnalytics.logPageView("HomeActivity", "page", "Home_My");
            }
        } else if (position == 0) {
            homeTabSelected = true;
        } else if (position == 3) {
            homeTabSelected = false;
            ScreenAnalytics.logPageView("HomeActivity", "page", "Home_My");
        }
        // Called with initCall false so the tab indicator animates.
        updateTabSelection(false, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onBackPressed() {
        // Presses during the exit animation are ignored so the exit doesn't start twice.
        if (exiting) {
            return;
        }
        long wechatTime = 0;
        // The WeChat item's group time, or 0 when there is no home fragment or item, helps decide
        // which retention popup to show.
        if (homeFragment != null) {
            final WeChatCleanItem weChatFilesItem = homeFragment.getWeChatItem();
            if (weChatFilesItem != null) {
                wechatTime = weChatFilesItem.group.time;
            }
        }
        int backGuideType = AppLockManager.getInstance().getBackGuideType(getApplicationContext(), wechatTime);
        // Types 1, 2, 5, 6, 7 and 8 show the retention popup of that type instead of exiting; any
        // other value falls through to the double-press exit.
        switch (backGuideType) {
            case 1:
                showRetainPopup(1);
                break;
            case 2:
                showRetainPopup(2);
                break;
            case 5:
                showRetainPopup(5);
                break;
            case 6:
                showRetainPopup(6);
                break;
            case 7:
                showRetainPopup(7);
                break;
            case 8:
                showRetainPopup(8);
                break;
            default:

                // Cancels the pending window timeout so it doesn't clear the flag while this press
                // is handled.
                handler.removeMessages(208);
                if (backPressedOnce) {
                    backPressedOnce = false;
                    // Second press inside the window: the interstitial for placement 9, preloaded
                    // in onResume, is shown, and whether it closes or can't be shown the exit
                    // animation follows.
                    InterstitialManager.getInstance(getApplicationContext()).showAd(9, new InterstitialCallback() {
                        @Override
                        public void onAdClosed() {
                            showExitAnimation();
                        }

                        @Override
                        public void onAdNotShown() {
                            showExitAnimation();
                        }

                        @Override
                        public void onAdImpressed() {
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });
                } else {
                    // First press: the flag opens a two-second window, a toast explains it, and
                    // message 208 closes the window when it expires.
                    backPressedOnce = true;
                    new CustomToast(getApplicationContext(), Toast.LENGTH_SHORT).show(
                            getString(R.string.string_home_check_finish_tips));
                    handler.sendEmptyMessageDelayed(208, 2000);
                }
                break;
        }
    }

    /**
     * Sets exiting, paints the status bar in the main color, shows the goodbye overlay, and after
     * 1500 ms message 210 moves the task back or finishes.
     */
    private void showExitAnimation() {
        exiting = true;
        if (getApplicationContext() != null) {
            setStatusBarColor(getApplicationContext().getResources().getColor(R.color.color_main));
        }
        byeByeLayout.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(210, 1500);
        }
    }

    /**
     * The dialog is reused; each call sets its type and a new listener, and the show time is
     * stored under "sp_home_back_guide_time" before it appears.
     */
    private void showRetainPopup(final int type) {
        if (backGuideDialog == null) {
            backGuideDialog = new BackGuideDialog(this);
        }
        backGuideDialog.setType(type);
        backGuideDialog.setListener(new BackGuideDialog.Listener() {
            @Override
            public void onConfirm() {
                // Each popup type opens its own feature screen on confirm and logs the button;
                // types with no branch only close the dialog.
                if (type == 1) {
                    ScreenAnalytics.logButtonClick("HomePage", "Antivirus", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, AntiVirusFastScanActivity.class);
                    intent.putExtra("AD_FROM_SOURCE", "HomePage");
                    startActivity(intent);
                }
                if (type == 6) {
                    ScreenAnalytics.logButtonClick("HomePage", "Cpu Cooler", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, CpuScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 2) {
                    ScreenAnalytics.logButtonClick("HomePage", "Junk Files", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, com.selritec.scanner.base.RubbishCleanScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "RetainPopup");
                    startActivity(intent);
                }
                if (type == 5) {
                    ScreenAnalytics.logButtonClick("HomePage", "WeChat Cleaner", "RetainPopup", "Button", "NoAD");
                    // The WeChat group is tracked before opening the app clean screen when the
                    // home fragment has the item.
                    if (homeFragment != null) {
                        final WeChatCleanItem weChatFilesItem = homeFragment.getWeChatItem();
                        if (weChatFilesItem != null) {
                            ActionTracker.getInstance().track(
                                    weChatFilesItem.group);
                        }
                    }
                    Intent intent = new Intent(MainActivity.this, AppCleanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 8) {
                    ScreenAnalytics.logButtonClick("HomePage", "Memory Boost", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, NotificationBoostActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 7) {
                    ScreenAnalytics.logButtonClick("HomePage", "Full Scan", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, AntivirusFullScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
            }

            @Override
            public void onExit() {
                // Choosing exit in the popup finishes the activity directly, without the goodbye
                // animation.
                finish();
            }
        });
        PrefHelper.putLong(this, "sp_home_back_guide_time", System.currentTimeMillis());
        DialogManager.show(backGuideDialog);
    }


    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 257:
                // Message 257 closes the loading dialog unless it is already marked dismissed.
                if (!dialogDismissed && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean useImmersiveStatusBar() {
        // These three overrides switch off the immersive status bar, swipe-back and float window
        // features offered by BaseActivity.
        return false;
    }

    @Override
    public boolean useSwipeBack() {
        return false;
    }

    @Override
    public boolean useFloatWindow() {
        return false;
    }

    private void initViewPager() {
        byeByeLayout = findViewById(R.id.bye_bye_layout);
        viewPager = findViewById(R.id.viewpager);
        // With the limit at 4 every page is kept alive, so no fragment is destroyed while
        // switching tabs.
        viewPager.setOffscreenPageLimit(4);
        List<Fragment> fragmentList = new ArrayList<>();
        homeFragment = CleanerHomeFragment.newInstance();
        toolsFragment = FunctionFragment.newInstance();
        fragmentList.add(homeFragment);
        fragmentList.add(toolsFragment);
        if (JuheSwitchConfig.isNewsTabEnabled()) {
            // The news fragment is the KsAdSDK content page when the tab type is 2, and
            // NewsFragment otherwise.
            if (NewsTabConfig.getNewsTabType() == 2) {
                newsFragment = createContentFragment();
            } else {
                newsFragment = NewsFragment.newInstance();
            }
            fragmentList.add(newsFragment);
        }
        myFragment = MyFragment.newInstance();
        // Page order is home, tools, optional news, my; onClick, onPageSelected and
        // updateTabSelection all rely on this order.
        fragmentList.add(myFragment);
        if (JuheSwitchConfig.isNewsTabEnabled()) {
            viewPager.setOffscreenPageLimit(4);
            // Title arrays match the fragment list order, with the news title in the third slot
            // only when that page exists.
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{
                    getString(R.string.string_clean), getString(R.string.string_advance_func),
                    JuheSwitchConfig.getNewsTabName(), getString(R.string.main_tab_my_label)
            });
        } else {
            viewPager.setOffscreenPageLimit(4);
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{
                    getString(R.string.string_clean), getString(R.string.string_advance_func),
                    getString(R.string.main_tab_my_label)
            });
        }
        // An exception while setting the adapter is swallowed and the listener is added anyway.
        try {
            viewPager.setAdapter(pagerAdapter);
        } catch (Exception e) {

        }
        viewPager.addOnPageChangeListener(this);
        // Marks tab 0 selected without animating the indicator.
        updateTabSelection(true, 0);

        if (getIntent() != null) {
            String PARAM_NEW_URL = "NEW_URL";
            String url = getIntent().getStringExtra(PARAM_NEW_URL);
            // A URL passed at launch opens in WebActivity with request code 30, which brings the
            // user to page 2 on return.
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            }
        }

        if (SplashAdConfig.getState() == 1) {
            // A splash ad state of 1 is reset whenever the main screen builds its pages.
            SplashAdConfig.reset();
        }

        ((TextView) findViewById(R.id.tv_news_tab)).setText(JuheSwitchConfig.getNewsTabName());
    }

    private Fragment createContentFragment() {
        // Builds a content scene from the configured position id and returns the fragment of the
        // loaded content page.
        KsScene scene = new KsScene.Builder(NewsTabConfig.getContentPosId()).build();
        return KsAdSDK.getLoadManager().loadContentPage(scene).getFragment();
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        // Started for a result so onActivityResult sees code 30 when the web page closes.
        startActivityForResult(intent, 30);
    }

    private void hideNewTip() {
        // The time is recorded only when the tip was visible, so repeated visits to the news page
        // keep the first hide time.
        if (newsTipView != null && newsTipView.getVisibility() != View.GONE) {
            newsTipView.setVisibility(View.GONE);
            PrefHelper.putLong(getApplicationContext(), "SP_KEY_LAST_TIME_NEW_TIP_SHOW", System.currentTimeMillis());
        }
    }


    private boolean shouldShowNotificationTip() {
        // Gate order: the static switch, then the prop "switch" (default 1, any other value
        // disables), then the stored time.
        if (!sNotificationTipEnabled) {
            return false;
        }
        int switchConfig = PropConfig.getInt(getApplicationContext(),
                "main_notification_config.prop", "switch", 1);
        if (switchConfig != 1) {
            return false;
        }
        int gapDays = PropConfig.getInt(getApplicationContext(), "main_notification_config.prop",
                "tip_gap_day", 3);
        long lastShownTime = PrefHelper.getLong(getApplicationContext(), "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", -1L);
        // A stored -1 means no time was written yet and gives false; onDestroy changes it to 0 so
        // a later session gets true.
        if (lastShownTime == -1) {
            return false;
        }
        // A time of 0 is always due; otherwise it needs more than gapDays days, for example the
        // default 3 days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The long literal keeps the
        // product from overflowing int.
        return lastShownTime <= 0
                || System.currentTimeMillis() - lastShownTime > gapDays * 24L * 60 * 60 * 1000;
    }

    private void showNotificationTipIfNeeded() {
        // When the intro is allowed, the flag blocks the app-lock dialog, the current time
        // restarts the gap, and the intro screen opens 600 ms later through message 209.
        if (NotificationHelper.canShowNotificationIntro(getApplicationContext()) && handler != null) {
            hasShownNotificationTip = true;
            PrefHelper.putLong(getApplicationContext(),
                    "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(209, 600);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so a tip decided in onPause is scheduled before the other resume work.
        resetNotificationFlags();
        // Logs once, after returning from the system notification settings, whether notifications
        // are now enabled.
        if (notificationSettingOpened) {
            notificationSettingOpened = false;
            boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            ScreenAnalytics.logResult("Notific_Service_Back", "", "", "", enabled ? "Enable" : "Disable");
        }
        // The app-lock dialog is skipped once the notification intro was scheduled; each display
        // stores its time and adds 1 to the stored count.
        if (!hasShownNotificationTip && AppLockManager.getInstance().shouldShowAppLockDialog(this)) {
            AppLockRecommendDialog dialog = AppLockRecommendDialog.newInstance(AppInfoUtils.appList.size());
            dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            PrefHelper.putLong(this, "home_lsat_show_app_lock", System.currentTimeMillis());
            PrefHelper.putInt(this, "home_app_lock_dialog_count", PrefHelper.getInt(this, "home_app_lock_dialog_count", 0) + 1);
        }
        // Each shortcut switch refreshes the shortcuts only on a change, for example off at the
        // previous resume and on now, not on every resume.
        if (ShortcutManager.isShortcutEnabled(getApplicationContext())) {
            if (!hasShortcutEnabled) {
                hasShortcutEnabled = true;
                ShortcutManager.refresh(getApplicationContext(), -1);
            }
        } else {
            if (hasShortcutEnabled) {
                hasShortcutEnabled = false;
                ShortcutManager.refresh(getApplicationContext(), -1);
            }
        }
        if (ShortcutManager.isShortcutBoostEnabled(getApplicationContext())) {
            if (!hasShortcutBoostEnabled) {
                hasShortcutBoostEnabled = true;
                ShortcutManager.refresh(getApplicationContext(), -1);
            }
        } else {
            if (hasShortcutBoostEnabled) {
                hasShortcutBoostEnabled = false;
                ShortcutManager.refresh(getApplicationContext(), -1);
            }
        }
        // A storage dialog still open, for example after returning from settings, is refreshed;
        // otherwise, if the speed icon isn't recorded, Android 8+ pins the widget when supported
        // and allowed, and everything else falls back to a home-screen shortcut.
        if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
            storagePermissionDialog.updateState();
        } else if (!PrefHelper.getBoolean(AppContextHolder.getContext(), "SP_KEY_HAVE_SPEED_ICON", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
                if (WidgetSupportChecker.isSupported() && appWidgetManager.isRequestPinAppWidgetSupported()) {
                    if (SpeedWidgetHelper.canRequestWidget()) {
                        SpeedWidgetHelper.markWidgetRequested();
                        ScreenAnalytics.logShow("RequestBoostWidget", "", "HomePage");
                        getSystemService(AppWidgetManager.class).requestPinAppWidget(new ComponentName(this, SpeedWidgetProvider.class), null, null);
                    }
                } else {
                    createSpeedBoostShortcut();
                }
            } else {
                createSpeedBoostShortcut();
            }

        }
        // Preloads the placement-9 interstitial that the second back press shows.
        InterstitialManager.getInstance(getApplicationContext()).preloadAd(9);
        // A random count from 5 to 9 is shown on the news tab badge on every resume; tapping the
        // news tab hides it.
        newsCountHint.setText(String.valueOf(randomInt(5, 9)));
        newsCountHint.setVisibility(View.VISIBLE);

        // The activity tracker restarts unless the permission guide is showing; launches from a
        // push only reset it without scheduling.
        if (permissionGuideDialog == null || !permissionGuideDialog.isShowing()) {
            UserActivityTracker.getInstance().reset();
            if (!isFromPush()) {
                UserActivityTracker.getInstance().schedule(this);
            }
        }

        PushHelper.consumePendingPush();
    }

    /**
     * Shows the pending tip only when no other instance holds the static guard, and clears the
     * pending flag only in that case, so a blocked tip stays pending for the next resume.
     */
    private void resetNotificationFlags() {
        if (pendingNotificationTip) {
            if (!sShowingNotificationTip) {
                sShowingNotificationTip = true;
                pendingNotificationTip = false;
                showNotificationTipIfNeeded();
            }
        }
        sNotificationTipEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decided on pause so the next resume can show the tip without checking the config again.
        pendingNotificationTip = shouldShowNotificationTip();
        UserActivityTracker.getInstance().reset();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch counts as activity, but only after privacy agreement.
        if (hasAgreedPrivacy()) {
            UserActivityTracker.getInstance().updateActiveTime(System.currentTimeMillis());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOnClick(ClickEvent event) {
        // Any pending 707 load is cancelled first, so only one load runs per click, and a new one
        // starts only on the home or tools pages.
        InteractionAdManager.getInstance().cancel(707);
        if (homeTabSelected)
            InteractionAdManager.getInstance().load(707, this, "", adListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermEvent(PermissionEvent event) {
        // Forwards the event type to ShortcutManager.refresh; onResume passes -1 there.
        ShortcutManager.refresh(this, event.type);
    }

    private AdCacheCallback adListener = new AdCacheCallback() {
        @Override
        public void onCached(final InterstitialAdWrapper wrapper) {
            // A null wrapper is ignored, as is an empty cache.
            if (wrapper != null) {
                // Inflates the ad layout and maps its title, summary, icon, media, call-to-action,
                // ad-choice and rating views by id before showing.
                ViewGroup adView = (ViewGroup) View.inflate(getApplicationContext(), R.layout.layout_interaction_ad, null);
                NativeViewConfig content = new NativeViewConfig.Builder(adView)
                        .setTitleId(R.id.big_ads_app_name)
                        .setSummaryId(R.id.big_ads_desc)
                        .setIconId(R.id.big_ads_icon)
                        .setMediaViewId(R.id.big_ads_img)
                        .setCallToActionId(R.id.big_ads_btn)
                        .setAdChoiceId(R.id.resule_ads_source)
                        .setRatingId(R.id.result_ads_close).build();
                wrapper.setColorId(R.color.color_main);
                wrapper.showAd(content);
                final String placement = wrapper.getPlacement();
                final String sourceId = wrapper.getSourceId();
                final String sourceTypeTag = wrapper.getSourceTypeTag();
                final String sourceTag = wrapper.getSourceTag();

                // Adds 1 to the stored show count and records the show time, then resets the
                // activity tracker.
                int totalCount = UserActivityTracker.getAdShowCount(MainActivity.this) + 1;
                UserActivityTracker.setAdShowCount(MainActivity.this, totalCount);
                UserActivityTracker.recordAdShowTime(MainActivity.this);
                if (hasAgreedPrivacy()) {
                    UserActivityTracker.getInstance().updateActiveTime(System.currentTimeMillis());
                }
                UserActivityTracker.getInstance().reset();
                wrapper.setInteractionListener(new AdEventListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdImpression() {
                        // Impressions and clicks are logged with the wrapper's placement and
                        // source details captured above.
                        reportHomeTransition(706, "ad_impression", placement, sourceId, sourceTag, sourceTypeTag);
                    }

                    @Override
                    public void onAdClicked() {
                        reportHomeTransition(706, "ad_click", placement, sourceId, sourceTag, sourceTypeTag);
                    }
                });
            }
        }

        @Override
        public void onEmpty() {
        }
    };


    /**
     * Sends one transition event with the placement as the second field, the page fixed to
     * "HomePage" and the type to "native"; the operation argument isn't passed on.
     */
    private static void reportHomeTransition(int operation, final String event, final String placement,
                                             final String sourceId, final String sourceTag, final String sourceTypeTag) {
        ScreenAnalytics.logTransition("HomeTransition", placement, event, "HomePage",
                sourceTag, "native", sourceTypeTag, "", sourceId, "");

    }


    private void handleNotificationAction(int type) {
        // Action codes: 1 boost, 11 quick antivirus scan, 2 CPU scan with CLEAR_TOP and a
        // temperature of -1, 5 junk scan, -3 settings; any other code does nothing.
        switch (type) {
            case 1:
                startActivity(new Intent(this, NotificationBoostActivity.class));
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_ram");
                break;
            case 11:
                Intent intent = new Intent(this, AntiVirusFastScanActivity.class);
                intent.putExtra("AD_FROM_SOURCE", "HomePage");
                startActivity(intent);
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_Anti-Virus");
                break;
            case 2:
                Intent cpuScanIntent = new Intent(this, CpuScanActivity.class);
                Bundle cpuScanExtras = new Bundle();
                cpuScanExtras.putString("key_statistic_constants_from_source", "HomePage");
                cpuScanExtras.putFloat("temp", -1f);
                cpuScanExtras.putInt("from", 1);
                cpuScanIntent.putExtras(cpuScanExtras);
                cpuScanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cpuScanIntent);
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_CPU");
                break;
            case 5:
                Intent junkScanIntent = new Intent(this, RubbishCleanScanActivity.class);
                junkScanIntent.putExtra("key_statistic_constants_from_source", "notifictools");
                startActivity(junkScanIntent);
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_clean");
                break;
            case -3:
                startActivity(new Intent(this, SettingActivity.class));
                ScreenAnalytics.logNotificationClick("notific", "notification", "notific_set");
                break;
            default:
                break;
        }
    }

    private boolean hasAgreedPrivacy() {
        // Agreement is a single stored boolean written by onAgreePrivacy or by onCreate when
        // permissions are already held.
        return PrefHelper.getBoolean(getApplicationContext(), "key_has_agreement_splash", false);
    }

    private void onAgreePrivacy() {
        // Starts services before storing the flag, then runs the storage permission guide with the
        // accessibility guide enabled.
        ServiceStarter.start(getApplication(), ApiUrlConfig.class);
        startBackgroundServices();
        PrefHelper.putBoolean(getApplicationContext(), "key_has_agreement_splash", true);
        showStoragePermissionGuide(true);
    }

    private void startBackgroundServices() {
        // Both services get the same AGREE action; each start is wrapped separately so a failure
        // of the first doesn't stop the second.
        Intent intent = new Intent(getApplicationContext(), BackgroundService.class);
        intent.setAction("com.miletix.filesgo.service.AGREE");
        try {
            startService(intent);
        } catch (Exception e) {
        }
        Intent backIntent = new Intent(getApplicationContext(), MainService.class);
        backIntent.setAction("com.miletix.filesgo.service.AGREE");
        try {
            startService(backIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_main_tab:
                viewPager.setCurrentItem(0);
                playScaleInAnimation(v.findViewById(R.id.view_main_anim_scale));
                break;

            case R.id.cl_tools_tab:
                viewPager.setCurrentItem(1);
                playScaleInAnimation(v.findViewById(R.id.view_tools_anim_scale));
                break;

            case R.id.cl_news_tab:
                // When the tab view, the enabled flag and a non-empty activity URL are all
                // present, the tap opens that URL and does not switch pages.
                if (tuiaTabView != null && tuiaEnabled && newsTabData != null
                        && !TextUtils.isEmpty(newsTabData.getActivityUrl())) {
                    tuiaTabView.openUrl(newsTabData.getActivityUrl());
                    ScreenAnalytics.logEvent("tuia_tab_click");
                    return;
                }
                viewPager.setCurrentItem(2);
                playScaleInAnimation(v.findViewById(R.id.view_news_anim_scale));
                newsCountHint.setVisibility(View.GONE);
                break;

            case R.id.cl_my_tab:
                // The "my" page is index 3 with the news tab and index 2 without it.
                if (JuheSwitchConfig.isNewsTabEnabled()) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(2);
                }

                playScaleInAnimation(v.findViewById(R.id.view_my_anim_scale));
                break;
            default:
                break;
        }
    }

    /**
     * 随机生成 min-max 之间一个数
     */
    public int randomInt(int min, int max) {
        // Example for randomInt(5, 9): Math.random() × 5 gives a value in [0, 5), the cast makes 0
        // to 4, and adding 5 gives 5 to 9 inclusive.
        return (int) (Math.random() * (max + 1 - min)) + min;
    }

    private void updateTabSelection(final boolean initCall, final int newSelection) {
        // Selection is set on both text and icon of each tab; with the news tab off, index 2
        // selects the "my" tab.
        findViewById(R.id.tv_home_tab).setSelected(newSelection == 0);
        findViewById(R.id.iv_main_image).setSelected(newSelection == 0);
        findViewById(R.id.tv_tools_tab).setSelected(newSelection == 1);
        findViewById(R.id.iv_tools_image).setSelected(newSelection == 1);
        if (JuheSwitchConfig.isNewsTabEnabled()) {
            findViewById(R.id.tv_news_tab).setSelected(newSelection == 2);
            findViewById(R.id.iv_news_image).setSelected(newSelection == 2);
            findViewById(R.id.tv_my_tab).setSelected(newSelection == 3);
            findViewById(R.id.iv_my_image).setSelected(newSelection == 3);
        } else {
            findViewById(R.id.tv_my_tab).setSelected(newSelection == 2);
            findViewById(R.id.iv_my_image).setSelected(newSelection == 2);
        }
        switch (newSelection) {
            case 0:
                if (!initCall) {
                    animateTabIcon(newSelection, findViewById(R.id.view_main_anim_move), findViewById(R.id.iv_main_image));
                }
                break;
            case 1:
                if (!initCall) {
                    animateTabIcon(newSelection, findViewById(R.id.view_tools_anim_move), findViewById(R.id.iv_tools_image));
                }
                break;
            case 2:
                // With the news tab on, index 2 is the news page, which has no move animation, so
                // it animates only when that page is "my".
                if (!initCall && !JuheSwitchConfig.isNewsTabEnabled()) {
                    animateTabIcon(newSelection, findViewById(R.id.view_my_anim_move), findViewById(R.id.iv_my_image));
                }
                break;
            case 3:
                if (!initCall) {
                    animateTabIcon(newSelection, findViewById(R.id.view_my_anim_move), findViewById(R.id.iv_my_image));
                }
                break;
            default:
                break;
        }

        // Stored after the animation so animateTabIcon has compared against the previous tab.
        currentTab = newSelection;

        TextView newsTabText = findViewById(R.id.tv_news_tab);
        // The news label color follows index 2 whether or not the news tab is enabled.
        if (newSelection == 2) {
            newsTabText.setTextColor(getResources().getColor(R.color.news_tab_selected));
        } else {
            newsTabText.setTextColor(getResources().getColor(R.color.news_tab_unselected));
        }
    }

    private void animateTabIcon(int newSelection, View animPlaceholder, final View iconView) {
        // The icon width is cached the first time it is positive; a width of 0 before layout is
        // retried on the next call.
        if (indicatorWidth <= 0) {
            indicatorWidth = iconView.getWidth();
        }
        Animation scaleAnim;
        animPlaceholder.setVisibility(View.VISIBLE);
        // The old indicator shrinks horizontally to 0 toward its left edge when moving to a lower
        // index and toward its right edge otherwise, and stays shrunk afterwards.
        if (newSelection < currentTab) {
            scaleAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
        } else {
            scaleAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 1);
        }
        scaleAnim.setDuration(400);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new ScaleOutListener(animPlaceholder));
        animPlaceholder.startAnimation(scaleAnim);

        // The icon scales 1 to 1.2 and back to 1 over 325 ms; IndicatorAnimListener gets the
        // cached width.
        ValueAnimator bounceAnim = ObjectAnimator.ofFloat(1f, 1.2f, 1f);
        bounceAnim.setDuration(325);
        bounceAnim.setInterpolator(new LinearInterpolator());
        bounceAnim.addUpdateListener(new IndicatorAnimListener(iconView,
                indicatorWidth));
        bounceAnim.start();
        currentTab = newSelection;
    }

    private void playScaleInAnimation(View animPlaceholder) {
        animPlaceholder.setVisibility(View.VISIBLE);
        // The placeholder grows from 0 to full size around its center over 520 ms; ScaleInListener
        // is given the view.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnim.setDuration(520);
        scaleAnim.setAnimationListener(new ScaleInListener(animPlaceholder));
        animPlaceholder.startAnimation(scaleAnim);
    }

    private void createSpeedBoostShortcut() {
        // Runs at most as often as SpeedWidgetHelper allows and marks the shortcut as created
        // before creating it.
        if (SpeedWidgetHelper.canCreateShortcut()) {
            SpeedWidgetHelper.markShortcutCreated();
            ScreenAnalytics.logShow("CreateBoost", "", "HomePage");
            // The shortcut targets SplashActivity with the boost source extra that onCreate and
            // onNewIntent check.
            Intent intent = new Intent(AppContextHolder.getContext(), SplashActivity.class);
            intent.putExtra("extras_source_location", "shortcut_speed_boost");
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutCreator.create(this, "speed", R.drawable.icon_speed_boost, "一键加速", intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After privacy agreement, the first finish sets the exit-recorded flag; later finishes
        // find it set and skip the write.
        if (hasAgreedPrivacy()
                && !AppLockManager.getInstance().isExitRecorded(getApplicationContext())) {
            AppLockManager.getInstance().setExitRecorded(getApplicationContext(), true);
        }
    }

    /**
     * Receives "com.action.tasktoback" and sends this activity's task to the background; on
     * Android 13+ it is registered not exported, so only this app can send the broadcast.
     */
    public class ListenerLockerCeateReceiver extends BroadcastReceiver {
        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.action.tasktoback");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        }

        public void unregister(Context context) {
            try {
                // Unregistering when it was never registered throws, and the exception is
                // swallowed.
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.action.tasktoback")) {
                moveTaskToBack(false);
            }
        }
    }


}
