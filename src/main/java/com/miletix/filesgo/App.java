/*
 * Sets up each process of the app. It works out whether the process is the main process, the crash
 * process or another one, then starts crash reporting, agreement gating, notifications, antivirus,
 * app lock, locker, network and Wi-Fi components to match. Setup runs in two stages:
 * onBaseContextAttached records the process kind in processFlags and installs the agreement and
 * accessibility callbacks, then onCreate registers the launch modules and the remaining SDKs. Most
 * of the heavy setup sits in the LaunchModule subclasses, whose init methods call back into the
 * private helpers here, and AgreementHelper decides when they run. Checks of bit 1 in processFlags
 * keep daemon, keep-alive, UI monitoring and several SDKs to the main process.
 */
package com.miletix.filesgo;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;

import bolts.Continuation;
import bolts.Task;

import clean.AbstractDownloader;
import clean.AbstractSdkConfig;
import clean.AccessibilityDispatcher;
import clean.ActivityLifecycleTracker;
import clean.ActivityStackUtil;
import clean.AdConfig;
import clean.AgreementHelper;
import clean.AgreementState;
import clean.AnalyticsCallback;
import clean.ApiUrlConfig;
import clean.AppContextHolder;
import clean.AppLockConfig;
import clean.AppStorage;
import clean.AvConfigRegistry;
import clean.AvEngineConfig;
import clean.AvManagerFacade;
import clean.AvSettings;
import clean.CleanSdk;
import clean.ComponentLauncher;
import clean.ContentSdk;
import clean.DefaultPushHandler;
import clean.EarlyInitializer;
import clean.ExtraServicesInit;
import clean.FileUtils;
import clean.KeepAliveManager;
import clean.LaunchComponent;
import clean.LaunchModule;
import clean.LaunchTargets;
import clean.ModuleConfigHolder;
import clean.NetworkMonitor;
import clean.NotificationAccess;
import clean.NotificationConfig;
import clean.NotificationSceneConfig;
import clean.PackageInfoHolder;
import clean.PermissionStateBundler;
import clean.ProcessUtil;
import clean.ProductConfig;
import clean.PushCallbackRegistry;
import clean.PushListener;
import clean.PushManager;
import clean.PushMessageDispatcher;
import clean.PushStyle;
import clean.RetentionReporter;
import clean.ScreenStateUtil;
import clean.ServerUrlProvider;
import clean.DefaultSharedPrefs;
import clean.SmartLockScreenProvider;
import clean.SplashModuleConfig;
import clean.TradeSdk;
import clean.UiStateMonitor;
import clean.VersionInfo;

import com.dranetix.av.lib.helper.AppContext;
import com.miletix.filesgo.db.compress.CompressInfo;
import com.miletix.filesgo.db.compress.CompressManager;
import com.miletix.filesgo.service.BackgroundService;
import com.miletix.filesgo.service.MainService;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;
import com.miletix.filesgo.wifi.WifiConfig;
import com.commons.utils.PackageUtilSDK;
import com.jalsavia.daemon.DaemonManager;
import com.valdeza.cloud.db.database.PowerCacheManager;
import org.belrera.push.config.PushSettings;
import org.belrera.push.internal.ThanosPushCore;
import org.belrera.push.internal.ThanosPushHandler;
import com.google.android.gms.common.util.CollectionUtils;
import com.albeno.wifi.WifiGuardian;
import com.augeapps.locker.sdk.LockerSdk;
import com.kot.applock.AppLockSdk;
import com.lib.accessibility.service.AccessibilityMonitorService;
import com.lib.notification.NotificationSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nox.CacheBootstrap;
import com.notification.scene.SceneManager;
import com.talleren.lib.permission.AccessibilityPermission;
import com.talleren.lib.permission.PermissionCheckActivity;
import com.talleren.lib.permission.ui.GuideConfig;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.talleren.lib.preview.PreviewSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.ApplicationLike;

import org.adoto.xrg.ServerClient;
import org.adoto.xrg.ServerUrls;
import org.zenlatec.analytics.Analytics;
import org.zenlatec.analytics.AnalyticsConfigBase;
import org.brizo.libadt.AdtSdk;
import org.zalronor.crash.CrashConfig;
import org.zalronor.crash.CrashReporter;
import org.odin.OdinSdk;
import org.tinker.wrapper.PatchInstaller;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the ApplicationLike delegate, so the host Application forwards onBaseContextAttached and
 * onCreate to it. getApplication() returns that host Application throughout.
 */
public class App extends ApplicationLike {
    /**
     * Every PatchProxy.proxy call in this class reads this field. While it is null, no redirect is
     * active and each method runs its own body; when a call reports isSupported, its result is
     * returned in place of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onBaseContextAttached for every process but the crash process. onCreate, initWxApi,
     * initAvSdk and the push click handler read it statically, so they depend on
     * onBaseContextAttached having run first.
     */
    public static Application application;
    public static long startTime;
    public static Drawable icon;
    /**
     * Created at construction and bound to the looper of the constructing thread.
     */
    public Handler mainHandler = new Handler(Looper.myLooper());
    public static IWXAPI wxApi;
    // Bit set describing the current process: 1 for the main process, 64 for the crash process
    private static int processFlags = 268435456;
    /**
     * Created only when scheduleRetainTask first needs to defer a report. Because it is built on
     * the thread running onCreate, the deferred retention reports run on that thread.
     */
    private Handler delayHandler;
    private ActivityLifecycleTracker lifecycleTracker;
    /**
     * Written in both onBaseContextAttached and onCreate; refreshModules later passes it to
     * KeepAliveManager.start.
     */
    private String processName;

    /**
     * Hands all launch parameters straight to ApplicationLike; real setup waits for the lifecycle
     * callbacks below.
     */
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context context) {
        // Returns at once in the crash process. There, application stays null and processFlags
        // keeps its default, which lacks bit 1, so every hasFlag(1) check later reads false.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24580, new Class[]{Context.class}, Void.TYPE).isSupported || CrashReporter.isCrashProcess()) {
            return;
        }
        application = getApplication();
        PackageInfoHolder.packageName = context.getPackageName();
        // Gives AppContextHolder the application together with fixed identity values and the name
        // and icon resources. onCreate calls the one-argument init again later.
        AppContextHolder.init(getApplication(), 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        this.processName = ProcessUtil.getProcessName();
        // From here on, hasFlag answers for this process. onCreate and every module init rely on
        // this value having been set before they run.
        processFlags = computeProcessFlags(context, this.processName);
        PatchInstaller.install();
        PackageUtilSDK.init(context);
        // The crash config supplies only the report endpoint.
        CrashReporter.init(getApplication(), new CrashConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getReportUrl() {
                return "https://crash.collector.example/report_v2.php";
            }
        });
        // Installed before onCreate runs, so the accessibility service finds its callback even in
        // processes where onCreate returns early, such as restricted ones or the cleanother
        // process.
        initAccessibility();
        // Tells AgreementHelper whether the user has accepted, which activity classes count as
        // excluded, how to open the splash screen, and what to do once acceptance arrives.
        AgreementHelper.setCallback(new AgreementHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Holds the splash, main, agreement web view and permission check screens. isExcluded
            // compares with ==, so subclasses of these classes are not matched.
            private final Class<? extends Activity>[] excludedActivities = new Class[]{SplashActivity.class, MainActivity.class, WebViewAggrementActivity.class, PermissionCheckActivity.class};

            @Override
            public boolean isAgreementAccepted() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24733, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // With no redirect active, the answer is the acceptance state stored for the app
                // context.
                return AgreementState.isAccepted(AppContextHolder.getContext());
            }

            @Override
            public boolean isExcluded(Class<? extends Activity> activityClass) {
                Class<? extends Activity>[] activities = this.excludedActivities;
                // Linear scan over four entries; a null argument matches nothing and returns
                // false.
                for (Class<? extends Activity> candidate : activities) {
                    if (activityClass == candidate) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void launchSplash(Context context) {
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24734, new Class[]{Context.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Always opens SplashActivity, whatever screen asked for the launch.
                Intent intent = new Intent(context, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the given context may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onAgreementAccepted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24735, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After acceptance, the server sync starts and KeepAliveManager is initialized
                // again with the application, just as onCreate does at its start.
                ServerClient.sync();
                KeepAliveManager.init(App.this.getApplication());
            }
        });
    }

    /**
     * Pure mapping from a process name to one of three flag values. It reads no other state, and
     * onBaseContextAttached is its only caller.
     */
    private static int computeProcessFlags(Context context, String processName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, processName}, null, changeQuickRedirect, true, 24581, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The main process is the one named exactly after the package. The crash process name is
        // fixed, not prefixed by the package. Example: "com.x" gives 1, "org.zalronor.crash" gives 64,
        // and "com.x:svc" gives 268435456. processName must be non-null, or equals throws.
        return processName.equals(context.getPackageName()) ? 1 : "org.zalronor.crash".equals(processName) ? 64 : 268435456;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ApplicationLike's own onCreate runs before any setup here.
        super.onCreate();
        // Runs in every process whose onCreate is not redirected, before the return below, so even
        // restricted processes and the crash process initialize KeepAliveManager.
        KeepAliveManager.init(getApplication());
        if (KeepAliveManager.isRestricted() || CrashReporter.isCrashProcess()) {
            return;
        }
        EarlyInitializer.run();
        // Top-activity tracking is registered before the process-name check, so it is also active
        // in the cleanother process.
        registerActivityCallbacks();
        // Read again here, independent of the value stored in onBaseContextAttached.
        this.processName = ProcessUtil.getProcessName();
        // A process named as the package with cleanother appended, with no separator, stops after
        // activity tracking. It gets none of the modules or SDKs below.
        if (this.processName.equals(application.getPackageName() + "cleanother")) {
            return;
        }
        // Module registration happens in every process that gets this far. The modules check
        // hasFlag(1) themselves for work meant only for the main process.
        registerModules();
        // Only the main process starts the daemon.
        if (hasFlag(1)) {
            startDaemon();
        }
        // Any exception from setting up UI monitoring is swallowed, so the rest of onCreate still
        // runs.
        try {
            if (hasFlag(1)) {
                UiStateMonitor.init(getApplication(), new UiStateMonitor.Listener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onUiStateChanged(boolean inUi) {
                        if (PatchProxy.proxy(new Object[]{new Byte(inUi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24573, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Each change is written to preferences so isInUi can read it back later.
                        // Leaving the UI also stamps the current time under sp_key_not_in_ui_time;
                        // entering the UI writes only the boolean.
                        DefaultSharedPrefs.putBoolean(App.this.getApplication(), "sp_key_in_ui", inUi);
                        if (inUi) {
                            return;
                        }
                        DefaultSharedPrefs.putLong(App.this.getApplication(), "sp_key_not_in_ui_time", System.currentTimeMillis());
                    }

                    @Override
                    public boolean isInUi() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24574, new Class[0], Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        return App.isInUi(App.this.getApplication());
                    }

                    // Foreground changes are ignored.
                    @Override
                    public void onForegroundChanged(boolean foreground) {
                    }
                });
            }
        } catch (Exception unused) {
        }
        ProductConfig.setProductIds(new String[]{String.valueOf(23621)});
        AppContextHolder.init(getApplication());
        ModuleConfigHolder.setConfig(new SplashModuleConfig(application));
        ScreenStateUtil.setFileLister(new ScreenStateUtil.FileLister() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String[] listFiles(File file) {
                // File.list returns null for a path that is not a directory or cannot be read.
                // That null is passed on as is; only a thrown exception becomes an empty array.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 24609, new Class[]{File.class}, String[].class);
                if (proxy.isSupported) {
                    return (String[]) proxy.result;
                }
                try {
                    return file.list();
                } catch (Exception unused) {
                    return new String[0];
                }
            }
        });
        LaunchTargets.mainActivity = MainActivity.class;
        NotificationSdk.init(new NotificationConfig(application));
        NotificationAccess.init(getApplication());
        // Service binding runs on a bolts background thread. Its result is ignored, and any
        // exception is held inside the returned Task, which nothing observes.
        Task.callInBackground(new Callable<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24437, new Class[0], Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                App.this.bindServices();
                return null;
            }
        });
        VersionInfo.versionName = "2.1.5.1601";
        initAvSdk();
        SceneManager.setProvider(new NotificationSceneConfig(getApplication()));
        AppLockSdk.init(new AppLockConfig(getApplication()));
        LockerSdk.init(getApplication(), new SmartLockScreenProvider());
        if (hasFlag(1)) {
            // Only the main process launches LaunchComponent through the builder.
            ComponentLauncher.Builder.create().context(getApplication()).component(LaunchComponent.class).launch(getApplication());
        }
        // processFlags equals 1 exactly when hasFlag(1) holds, because computeProcessFlags returns
        // only 1, 64 or 268435456.
        if (processFlags == 1) {
            // A new user gets one retention report 2 minutes after first launch and another at 5
            // minutes. 120000 ms is 2 × 60 × 1000 and 300000 ms is 5 × 60 × 1000.
            scheduleRetainTask(application, "sp_key_new_user_retain_2", 120000L);
            scheduleRetainTask(application, "sp_key_new_user_retain_5", 300000L);
            // Drop compress records whose files no longer exist once the last refresh is a week behind the last compression
            if (DefaultSharedPrefs.getLong(application, "sp_last_photo_compress", 0L) - DefaultSharedPrefs.getLong(application, "sp_last_refresh_compress_db", 0L) > 604800000L) {
                Task.callInBackground(new Callable<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Deletes from the store every record whose file path no longer exists and
                    // skips null entries. it.remove trims only the local list;
                    // CompressManager.delete removes the stored record. The refresh time is
                    // written even when the list is empty, so the next refresh waits until a later
                    // compression is more than a week past this point.
                    public Void refreshCompressDb() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24610, new Class[0], Void.class);
                        if (proxy.isSupported) {
                            return (Void) proxy.result;
                        }
                        List<CompressInfo> list = CompressManager.getInstance().getAll();
                        if (!CollectionUtils.isEmpty(list)) {
                            Iterator<CompressInfo> it = list.iterator();
                            while (it.hasNext()) {
                                CompressInfo next = it.next();
                                if (next != null && !FileUtils.exists(next.getFilePath())) {
                                    it.remove();
                                    CompressManager.getInstance().delete(next);
                                }
                            }
                        }
                        DefaultSharedPrefs.putLong(App.this.getApplication(), "sp_last_refresh_compress_db", System.currentTimeMillis());
                        return null;
                    }

                    @Override
                    public Object call() throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24611, new Class[0], Object.class);
                        // bolts calls this on its background executor; it only forwards to
                        // refreshCompressDb.
                        return proxy.isSupported ? proxy.result : refreshCompressDb();
                    }
                });
            }
        }
        // Registered in every process that reaches the end of onCreate, after the other SDKs are
        // set up.
        registerLifecycleTracker();
        PermissionGuideManager.setConfig(new GuideConfig.GuideConfigBuilder().setMainColor(ContextCompat.getColor(getApplication(), R.color.color_0AB678)).setTheme(GuideConfig.GuideTheme.GREEN).build());
        // The accessibility_service checker tests AccessibilityMonitorService, the same service
        // whose callback initAccessibility installs.
        PermissionGuideManager.registerChecker("accessibility_service", new AccessibilityPermission(AccessibilityMonitorService.class));
        NetworkMonitor.init(AppContextHolder.getAppContext());
        WifiGuardian.init(new WifiConfig(AppContextHolder.getAppContext()));
    }

    /**
     * Called from OdinModule.init. The app id is read from w_c_i_d.prop under we_chat_id and
     * defaults to empty. When it is empty, nothing is created and wxApi stays null, so anything
     * reading wxApi must allow for null.
     */
    private void initWxApi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String wechatAppId = AdConfig.getString(application, "w_c_i_d.prop", "we_chat_id", "");
        if (TextUtils.isEmpty(wechatAppId)) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(application, wechatAppId, true);
        wxApi.registerApp(wechatAppId);
        // Registers the same id again whenever WeChat broadcasts its refresh action. The id is
        // captured as a final local, so later config changes do not reach this receiver.
        BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 24395, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                App.wxApi.registerApp(wechatAppId);
            }
        };
        IntentFilter refreshFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat sends the refresh broadcast, so the receiver is exported (Android 13+ asks).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    /**
     * Creates the tracker once and keeps it in the field; onCreate is its only caller.
     */
    private void registerLifecycleTracker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.lifecycleTracker == null) {
            this.lifecycleTracker = new ActivityLifecycleTracker();
        }
        getApplication().registerActivityLifecycleCallbacks(this.lifecycleTracker);
    }

    /**
     * Called from refreshModules, which runs when TradeModule initializes.
     */
    private void initContentCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContentSdk.setCallback(new ContentSdk.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

        });
    }

    /**
     * Bit test against processFlags. An argument of 1 gives true only in the main process; 64 and
     * 268435456 share no bit with 1, so both give false.
     */
    private static boolean hasFlag(int flag) {
        return (flag & processFlags) != 0;
    }

    /**
     * Reads the sp_key_in_ui flag that the UI monitor listener writes. Before any write, it
     * returns false.
     */
    public static boolean isInUi(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24586, new Class[]{Context.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : DefaultSharedPrefs.getBoolean(context, "sp_key_in_ui", false);
    }

    /**
     * Called only from the background task started in onCreate, so the bindService calls are made
     * off the main thread.
     */
    private void bindServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // BIND_AUTO_CREATE creates each service if needed. The connections do nothing; the
        // binding only keeps the services bound to the app.
        getApplication().bindService(new Intent(getApplication(), BackgroundService.class), new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
        getApplication().bindService(new Intent(getApplication(), MainService.class), new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * OdinModule.init calls this first. The callback adds the app's permission states to each
     * Bundle that Analytics passes to collectParams. If registration throws, the error is
     * swallowed and Analytics stays initialized without the extra params.
     */
    private void initAnalytics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Analytics.initialize(getApplication(), AnalyticsUrlConfig.class);
        try {
            Analytics.registerCallback(new Analytics.ParamsProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void collectParams(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 24170, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionStateBundler.putPermissionStates(App.this.getApplication(), bundle);
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Clears a fixed list of stored config keys first. Then one AnalyticsCallback is wired in as
     * the ServerClient listener and as both an AppStorage listener and an AppStorage callback.
     */
    private void initTradeModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppStorage.removeKeys("Trade_Locker_WM", "Trade_NotifyBox", "Trade_App_Lock", "g_trade_splash_v2", "Trade_CleanAppV1", "trade_recommend", "trade_Inters", "Trade_SkConfig", "trade_score", "g_trade_one_tap_clean", "g_trade_cleaner_app_v3", "g_trade_autoopt", "x_odin", "g_trade_locker_v5", "g_trade_locker_v5_ad", "Trade_NotifyAds", "thanos_content_sdk", "x_odin");
        AdtSdk.setDebugMode(false);
        AnalyticsCallback analyticsCallback = new AnalyticsCallback(getApplication());
        ServerClient.setListener(analyticsCallback);
        AppStorage.registerListener(analyticsCallback, new String[0]);
        AppStorage.registerCallback(analyticsCallback, new String[0]);
        // Whenever launch_config.prop reports an event, AgreementHelper.launch is called again
        // with the app context.
        AppStorage.registerCallback(new AppStorage.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEvent(String file) {
                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 24393, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AgreementHelper.launch(AppContextHolder.getContext());
            }
        }, "launch_config.prop");
        AppStorage.report(new ServerUrlProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getPrimaryUrl() {
                return "https://u.collector.example/v6/c/u";
            }

            @Override
            public String getSecondaryUrl() {
                return "https://u.collector.example/v6/f/u";
            }
        });
        ServerClient.setServerUrls(new ServerUrls() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getPrimaryUrl() {
                return "https://u.collector.example";
            }

            @Override
            public String getSecondaryUrl() {
                return "https://r.collector.example";
            }
        });
        // Schedules initAgreementSplash 500 ms later on the bolts background executor; onSuccess
        // skips it if the delay task fails or is cancelled. OdinModule.init also calls
        // initAgreementSplash directly, so on that path CacheBootstrap.init is reached twice.
        Task.delay(500L).onSuccess(new Continuation() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Void afterDelay(Task<Void> task) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23820, new Class[]{Task.class}, Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                App.this.initAgreementSplash();
                return null;
            }

            @Override
            public Object then(Task task) throws Exception {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23821, new Class[]{Task.class}, Object.class);
                return proxy.isSupported ? proxy.result : afterDelay(task);
            }
        }, Task.BACKGROUND_EXECUTOR);
        // TradeSdk starts only in the main process.
        if (hasFlag(1)) {
            TradeSdk.init(AppContextHolder.getAppContext());
        }
    }

    private void initAvSdk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // AppContext.init and setAutoScan share one try, so a failure in init also skips
        // auto-scan. The error is logged, and the registration after the catch still runs.
        try {
            AppContext.init(application);
            AvManagerFacade.setAutoScan(getApplication(), AvSettings.autoScan);
        } catch (Exception e) {
            Log.e("App", "", e);
        }
        AvConfigRegistry.register(new AvEngineConfig(application));
    }

    private void initAgreementSplash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called both directly from OdinModule.init and from the delayed task in initTradeModules.
        CacheBootstrap.init(getApplication(), new AbstractSdkConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getIconRes() {
                return R.drawable.ic_launcher;
            }

            @Override
            public boolean isEnabled(Context context) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24238, new Class[]{Context.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Enabled only when the current process name equals the package name and
                // key_has_agreement_splash is set. That flag defaults to false, so nothing is
                // enabled before it is written. The process name is read at call time, not taken
                // from processName.
                return ProcessUtil.getProcessName().equals(context.getPackageName()) && DefaultSharedPrefs.getBoolean(App.this.getApplication(), "key_has_agreement_splash", false);
            }

            // No channel and no downloader are supplied.
            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public AbstractDownloader getDownloader() {
                return null;
            }
        });
    }

    /**
     * Reached only from onCreate when hasFlag(1) holds.
     */
    private void startDaemon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DaemonManager.start(getApplication());
    }

    private void initPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every step shares one try. An exception stops the remaining push setup and is swallowed,
        // so later steps, such as the click listener, are then never registered.
        try {
            PushManager.init(100252, 143, 260);
            PushManager.registerHandler(new DefaultPushHandler());
            ThanosPushCore.init(getApplication(), new PushSettings(
                    getApplication().getString(R.string.app_name), R.drawable.ic_launcher, R.drawable.ic_launcher));
            PushMessageDispatcher.getInstance().addHandler(new ThanosPushHandler());
            PushCallbackRegistry.setListener(new PushListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMessageClicked(String messageId, String action, boolean fromJPush, String sid) {
                    if (PatchProxy.proxy(new Object[]{messageId, action, new Byte(fromJPush ? (byte) 1 : (byte) 0), sid}, this, changeQuickRedirect, false, 23822, new Class[]{String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The launch intent from PackageManager carries FLAG_ACTIVITY_NEW_TASK, which
                    // allows starting it from the application context. It is null if the package
                    // has no launcher activity.
                    Intent launchIntentForPackage = App.application.getPackageManager().getLaunchIntentForPackage(App.application.getPackageName());
                    App.application.startActivity(launchIntentForPackage);
                }

                @Override
                public PushStyle getStyle(int messageType) {
                    // No custom style is given for any message type.
                    return null;
                }
            });
        } catch (Exception unused) {
        }
    }

    private void registerActivityCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only onActivityResumed does work: each resumed activity is passed to
        // ActivityStackUtil.recordTopActivity, and the other callbacks are empty.
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24443, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivityStackUtil.recordTopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    // Reports retention once per key, as soon as the given time has passed since the first launch
    private void scheduleRetainTask(final Context context, final String retainKey, final long retainDelayMillis) {
        if (PatchProxy.proxy(new Object[]{context, retainKey, new Long(retainDelayMillis)}, this, changeQuickRedirect, false, 24597, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A set flag means the report for this key was already sent, so each key reports at most
        // once across launches.
        if (DefaultSharedPrefs.getBoolean(context, retainKey, false)) {
            return;
        }
        // Users not marked as new never report.
        if (!AppContextHolder.isNewUser()) {
            return;
        }
        // Once the delay has already passed since first launch, the report is sent at once and the
        // key is flagged in the same call.
        if (System.currentTimeMillis() - AppContextHolder.getFirstLaunchTime() >= retainDelayMillis) {
            RetentionReporter.report(retainDelayMillis);
            DefaultSharedPrefs.putBoolean(context, retainKey, true);
        } else {
            if (this.delayHandler == null) {
                this.delayHandler = new Handler();
            }
            // The remaining wait is the delay minus the elapsed time. For example, a first launch
            // 50 s ago with a 120000 ms delay posts after 70000 ms. If the process ends first, the
            // next launch repeats the check and reports at once if it is past the mark.
            this.delayHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24738, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    RetentionReporter.report(retainDelayMillis);
                    DefaultSharedPrefs.putBoolean(context, retainKey, true);
                }
            }, retainDelayMillis - (System.currentTimeMillis() - AppContextHolder.getFirstLaunchTime()));
        }
    }

    private void initAccessibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the callback only when none is set yet, so a callback set earlier is kept. Each of
        // the five events is forwarded unchanged to the AccessibilityDispatcher singleton.
        if (AccessibilityMonitorService.serviceCallback == null) {
            AccessibilityMonitorService.serviceCallback = new AccessibilityMonitorService.ServiceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onServiceCreated(Context context) {
                    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24575, new Class[]{Context.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AccessibilityDispatcher.getInstance().onServiceCreated(context);
                }

                @Override
                public void onServiceConnected(Context context) {
                    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24576, new Class[]{Context.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AccessibilityDispatcher.getInstance().onServiceConnected(context);
                }

                @Override
                public void onServiceDestroyed(Context context) {
                    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24577, new Class[]{Context.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AccessibilityDispatcher.getInstance().onServiceDestroyed(context);
                }

                @Override
                public void onAccessibilityEvent(Context context, AccessibilityEvent accessibilityEvent) {
                    if (PatchProxy.proxy(new Object[]{context, accessibilityEvent}, this, changeQuickRedirect, false, 24578, new Class[]{Context.class, AccessibilityEvent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AccessibilityDispatcher.getInstance().onAccessibilityEvent(context, accessibilityEvent);
                }

                @Override
                public void onConfigurationChanged(Context context, Configuration configuration) {
                    if (PatchProxy.proxy(new Object[]{context, configuration}, this, changeQuickRedirect, false, 24579, new Class[]{Context.class, Configuration.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AccessibilityDispatcher.getInstance().onConfigurationChanged(context, configuration);
                }
            };
        }
    }

    private void registerModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All six modules are registered before launch is called, so AgreementHelper has the full
        // set when launch runs.
        AgreementHelper.register(new OdinModule());
        AgreementHelper.register(new JPushModule());
        AgreementHelper.register(new BuglyModule());
        AgreementHelper.register(new TradeModule());
        AgreementHelper.register(new X5Module());
        AgreementHelper.register(new AnalyticsModule());
        AgreementHelper.launch(getApplication());
    }

    private void refreshModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs in every process that initializes TradeModule; the keep-alive and power cache steps
        // below are limited to the main process.
        initContentCallback();
        if (hasFlag(1)) {
            KeepAliveManager.start(getApplication(), this.processName);
            // PowerCacheManager gets null as its second argument.
            PowerCacheManager.getInstance().init(getApplication(), null);
        }
    }

    /**
     * Endpoint settings for analytics. initAnalytics passes this class, not an instance, to
     * Analytics.initialize.
     */
    public static class AnalyticsUrlConfig extends AnalyticsConfigBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getHost() {
            return "https://sbiz.collector.example/v5/s/w";
        }

        @Override
        public String getBackupHost() {
            return "https://s.collector.example/v5/r/w";
        }

        @Override
        public String getPrefix() {
            return "https://sbiz.collector.example/v1/simple/";
        }
    }

    /**
     * Its init runs the analytics, trade and agreement-splash setup, then OdinSdk and the WeChat
     * API, and in the main process the extra services. It always returns true when not redirected.
     */
    public class OdinModule extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OdinModule() {
        }

        /**
         * No dependencies. Like every module here, it declares an empty dependency list and
         * returns true from isRequired.
         */
        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return "odin";
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24737, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            App.this.initAnalytics();
            App.this.initTradeModules();
            App.this.initAgreementSplash();
            OdinSdk.init(AppContextHolder.getAppContext(), ApiUrlConfig.class);
            App.this.initWxApi();
            // Extra services start only in the main process.
            if (hasFlag(1)) {
                ExtraServicesInit.init(App.this.getApplication());
            }
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }

    /**
     * Its init only forwards to refreshModules and returns true.
     */
    public class TradeModule extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TradeModule() {
        }

        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return "TradeModule";
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24006, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            App.this.refreshModules();
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }

    /**
     * Delegates to initPush. Because initPush swallows its own exceptions, init returns true even
     * when push setup failed partway.
     */
    public class JPushModule extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private JPushModule() {
        }

        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return "JPush";
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24394, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            App.this.initPush();
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }

    /**
     * Passes the application context to a.a and returns true.
     */
    public class BuglyModule extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BuglyModule() {
        }

        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return "bugly";
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24239, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            com.tencent.buglyx.a.a(AppContextHolder.getAppContext());
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }

    /**
     * getName returns null. init starts CleanSdk only in the main process and returns true in
     * every process.
     */
    public class AnalyticsModule extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AnalyticsModule() {
        }

        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24736, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (hasFlag(1)) {
                CleanSdk.initialize(App.this.getApplication(), 23621);
            }
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }

    /**
     * Static, so it holds no reference to App. init queues PreviewSdk.init on a background thread
     * and returns true before that call finishes, so its result says nothing about the preview
     * SDK.
     */
    public static class X5Module extends LaunchModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        private X5Module() {
        }

        @Override
        public Class<? extends LaunchModule>[] dependencies() {
            return new Class[0];
        }

        @Override
        public String getName() {
            return "x5";
        }

        @Override
        public boolean init(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24171, new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // The Task is not kept, so an exception from PreviewSdk.init stays inside it
            // unobserved.
            Task.callInBackground(new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24739, new Class[0], Object.class);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                    PreviewSdk.init(AppContextHolder.getContext());
                    return null;
                }
            });
            return true;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }
}
