/*
 * Decides whether the app opens on a full-screen splash ad or goes straight to MainActivity, and
 * moves on to MainActivity when the ad flow ends. onCreate reads timing from prop config and skips
 * the ads when the last display was recent. launchLogoView then starts a primary SplashAd and, if
 * configured, a delayed substitute ad in a second container. Both loaders share adDisplayed, so
 * the first ad to load is shown and the other request is cancelled. primaryLoadDone, subLoadDone
 * and subAdRequested decide, together with the pending MSG_FORCE_JUMP message, which failure path
 * leaves the page, while adClicked, jumpPending and onResume hold the jump back while a clicked ad
 * has the user elsewhere.
 */
package com.miletix.filesgo.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import clean.AdError;
import clean.AdRecycler;
import clean.AdSourceResult;
import clean.AdStatistics;
import clean.AdType;
import clean.ScreenAnalytics;
import clean.AppLaunchHelper;
import clean.CallbackHandler;
import clean.CustomToast;
import clean.PermissionUtil;
import clean.PropConfig;
import clean.DefaultSharedPrefs;
import clean.SplashAd;
import clean.SplashAdEventListener;
import clean.SplashAdLoadListener;
import clean.SplashAdOptions;

import com.miletix.filesgo.ui.setting.SettingActivity;
import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashActivityRegistry.SplashFinishable, CallbackHandler.MessageListener {

    /**
     * Handler message sent after requestTimeout milliseconds; when it arrives it leaves for
     * MainActivity unless an ad is already on screen.
     */
    private static final int MSG_TIME_OUT = 0x101;

    /**
     * Handler message that sets a minimum wait before a failed ad flow leaves. While it is still
     * queued, load failures do not navigate, and when it fires it navigates only if every request
     * that was started has ended.
     */
    private static final int MSG_FORCE_JUMP = 0x103;

    /**
     * Delivers MSG_TIME_OUT and MSG_FORCE_JUMP to onHandleMessage and runs the delayed substitute
     * request; it is set to null in onDestroy, which is why the failure callbacks check it first.
     */
    private CallbackHandler handler;

    /**
     * Set by whichever loader shows an ad first, so the other loader's onAdLoaded returns without
     * showing anything and MSG_TIME_OUT no longer navigates.
     */
    private boolean adDisplayed;//广告是否被展示

    private FrameLayout splashContainer;//开屏广告容器
    private ImageView privacyCheck;
    private ImageView agreementCheck;
    private String splashAdId;

    /**
     * Holds seconds from config until loadAdConfig multiplies it by 1000, after which it is
     * milliseconds: the default 5 becomes 5000. It feeds both MSG_TIME_OUT and the substitute ad's
     * timeout.
     */
    private int requestTimeout = 5;//超时时间

    /**
     * Minimum gap in milliseconds between splash ad displays; with the default 0 the check in
     * onCreate never skips the ads.
     */
    private long displayTimeSpan = 0;

    private final String SPLASH_ADS_CONFIG_PROP = "splash_ads_config.prop";
    private final String JUHE_SPLASH_ADS_CONFIG_PROP = "juhe_splash_ads_config.prop";

    /**
     * Set in onStop after an ad click, so that onResume, not the ad's close callback, performs the
     * jump to MainActivity.
     */
    public boolean jumpPending;
    public boolean adClicked;


    private int retryCount = 0;

    private AdStatistics.Session splashStats;//主广告相关统计
    private AdStatistics.Session standbyStats;//备用广告相关统计

    /**
     * Both flags are set only by the failure callbacks, so they mean a request ended without an
     * ad; a shown ad leaves through its close callbacks instead.
     */
    private boolean primaryLoadDone = false;//主广告请求结束
    private boolean subLoadDone = false;//备用广告请求结束

    private SplashAd splashAd;
    private SplashAd subAd;

    private ViewGroup subContainer;//备用广告容器
    /**
     * Set after subAd.load() is called; while it is false, the primary failure path and
     * MSG_FORCE_JUMP do not wait for the substitute.
     */
    private boolean subAdRequested = false;//是否已经开始请求备用广告

    /**
     * Static flag raised on each onCreate and not reset in this class, so other code can read it
     * to tell that the splash has started.
     */
    public static boolean launchReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two separate sessions, so primary and substitute requests, fills and clicks are reported
        // apart.
        splashStats = AdStatistics.create("splash", null);
        standbyStats = AdStatistics.create("splash_standby", null);

        // Starts a background download whose result lands in App.icon later; it does not hold up
        // the ad flow.
        loadTestDrawable();
        handler = new CallbackHandler(this);

        jumpPending = false;
        adClicked = false;

        launchReady = true;

        AppLaunchHelper.onAppLaunch(getApplicationContext());


        //统计从push到达loding页面的数据
        String fromValue = getIntent().getStringExtra("key_statistic_constants_from_source");
        if ("Notification".equals(fromValue)) {
            ScreenAnalytics.logAction("Home", "Notific Event", "", "", "Click");
        }
        //开屏页浏览量
        ScreenAnalytics.logShow("OpenApp", "3020001", "pv_show", "LoadingScreen", "", "", "", "",
                "", "");


        // Must run before the display-span check and before launchLogoView, because both read
        // displayTimeSpan and the millisecond requestTimeout set here.
        loadAdConfig();

        // Registers this activity so that finishSplash can be reached through
        // SplashActivityRegistry; onDestroy notifies the registry in turn.
        SplashActivityRegistry.addListener(this);

        // Example: with a span of 60000 and an ad last shown 30000 ms ago, 30000 < 60000, so the
        // page goes straight to MainActivity without setting up the layout or any ad.
        if (System.currentTimeMillis() - getLastDisplayTime()
                < displayTimeSpan) {
            goToMain();
            return;
        }
        if (getIntent() != null
                && "shortcut_speed_boost".equals(getIntent().getStringExtra("extras_source_location"))) {
            ScreenAnalytics.logEvent("SplashPage", "",
                    "CreateBoost");
        } else {
            ScreenAnalytics.logEvent("Splash Page Guide", "SplashPage", "AppIcon");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        launchLogoView();
    }


    /**
     * Without the required permissions, or with the ad switch set to anything but 1, the page
     * leaves for MainActivity at once; otherwise the primary load starts and, if enabled, the
     * substitute load.
     */
    private void launchLogoView() {

        setContentView(R.layout.activity_layout_splash_ads);
        if (PermissionUtil.hasPermissions(this, MainActivity.requiredPermissions)) {
            int juheAdOn = PropConfig.getInt(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                    "show_splash_ad", 1);
            if (juheAdOn == 1) {
                splashStats.requestEvent().send();
                standbyStats.requestEvent().send();
                // Configured in seconds with a default of 2, so MSG_FORCE_JUMP fires after 2000
                // ms. It is queued before loadPrimaryAd, so even a fast failure sees it pending
                // and waits for it.
                long subTimeoutMs = PropConfig.getLong(getApplicationContext(),
                        JUHE_SPLASH_ADS_CONFIG_PROP,
                        "sub_sp_ad_lo_a_s_t_t_m", 2L);
                handler.sendEmptyMessageDelayed(MSG_FORCE_JUMP, subTimeoutMs * 1000L);
                loadPrimaryAd();
                // The substitute ad stays off unless this key is 1; otherwise only the primary
                // request runs.
                int subAdOn = PropConfig.getInt(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP, "substitute_show_splash_e", 0);
                if (subAdOn != 1) {
                    return;
                }
                // Delay in milliseconds, default 1000; a value of 0 or less requests the
                // substitute immediately.
                int delay = PropConfig.getInt(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP, "substitute_delay_request_m_s", 1000);
                if (delay > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the late request if the primary ad is already shown, or if the
                            // activity is no longer at least STARTED, for example after it was
                            // left or finished.
                            if (!adDisplayed &&
                                    getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                loadSubstituteAd();
                            }
                        }
                    }, delay);
                } else {
                    loadSubstituteAd();
                }
            } else {
                goToMain();
            }
        } else {//未授权
            goToMain();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // jumpPending is true only after onStop saw a clicked ad, so returning from the ad's
        // target page leads on to MainActivity.
        if (jumpPending) {
            goToMain();
        } else {
            jumpPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_privacy:
                if (privacyCheck.isSelected()) {
                    privacyCheck.setSelected(false);
                } else {
                    privacyCheck.setSelected(true);
                }
                break;
            case R.id.iv_useragree:
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
                break;
            case R.id.tv_privacy:
                SettingActivity.openWebPage(this, "http://www.vendor.example/app/privacy.html");
                break;
            case R.id.tv_useragree:
                SettingActivity.openWebPage(this, "http://www.vendor.example/app/user_privacy.html");
                break;
            case R.id.splash_start_btn:
                if (!privacyCheck.isSelected()) {
                    new CustomToast(getApplicationContext(), Toast.LENGTH_SHORT).show(R.string.please_privacy);
                    return;
                }
                if (!agreementCheck.isSelected()) {
                    new CustomToast(getApplicationContext(), Toast.LENGTH_SHORT).show(R.string.please_agreement);
                    return;
                }
                break;
        }
    }

    /**
     * Chooses one of three MainActivity launches. A shortcut launch forwards only its source
     * marker. A non-empty "url" extra is forwarded as NEW_URL together with the navigation extras.
     * Otherwise only the navigation extras are passed. Each path finishes this activity
     * afterwards.
     */
    private void goToMain() {
        String fromValue = null;
        if (getIntent() != null) {
            if ("shortcut_speed_boost".equals(getIntent().getStringExtra("extras_source_location"))) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("extras_source_location", "shortcut_speed_boost");
                startActivity(intent);
                finish();
                return;
            } else {
                // fromValue stays null on the shortcut path and when there is no intent, so
                // MainActivity then receives a null from_source.
                fromValue = getIntent().getStringExtra("from_source");
                if ("from_push".equals(fromValue)) {
                    ScreenAnalytics.logEvent("push_offline", "splash", "from_push");
                }
                final Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String url = bundle.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("NEW_URL", url);
                        i.putExtra("extra_type_enter_anim", 2);
                        // -1 is passed on when the launching intent lacks the value.
                        i.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
                        i.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
                        i.putExtra("from_source", fromValue);
                        startActivity(i);
                        finish();
                        return;
                    }
                }
            }
        }
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("extra_type_enter_anim", 2);
        i.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
        i.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
        i.putExtra("from_source", fromValue);
        startActivity(i);
        finish();
    }

    /**
     * 启动开屏广告
     */
    private void loadPrimaryAd() {
        splashContainer = findViewById(R.id.splash_container);

        // 超时未展示则直接进入主页
        handler.sendEmptyMessageDelayed(MSG_TIME_OUT, requestTimeout);

        // Read in seconds from the juhe config, default 5, and converted so that 5 becomes 5000 ms
        // for the SDK. This is separate from requestTimeout, which comes from the other config
        // file and drives MSG_TIME_OUT.
        int timeout = 5;
        timeout = PropConfig.getInt(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                "splash_ad_request_timeout",
                timeout);
        timeout *= 1000;

        loadSplashAd(PropConfig.getString(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                "splash_ad_position_id",
                "3020001"),
                PropConfig.getString(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                        "splash_ad_strategy",
                        "pls:YOUR_PLS_AD_ID,txs:YOUR_TXS_AD_ID,bds:YOUR_BDS_AD_ID"), timeout);
    }

    /**
     * Builds the primary SplashAd bound to splashContainer and wires its callbacks; load() is
     * called last so the listener is in place before any result arrives.
     */
    private void loadSplashAd(String adId, String strategy, long timeout) {
        SplashAdOptions adOptions = new SplashAdOptions.Builder(
                AdType.TYPE_FULL_SCREEN)
                .setContainer(splashContainer)
                .setTimeout(timeout)
                .build();
        splashAd = new SplashAd(
                getApplicationContext(), adId, strategy, adOptions);
        splashAd.setLoadListener(new SplashAdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                // Recorded first so that MSG_FORCE_JUMP, if it fires later, can see that this
                // request has ended.
                primaryLoadDone = true;

                // Leaves only when the force-jump delay has passed and the substitute either was
                // never requested or has also ended. Example: the primary fails at 500 ms while
                // MSG_FORCE_JUMP is due at 2000 ms, so nothing happens here and the handler leaves
                // at 2000 ms instead.
                if (handler != null && !handler.hasMessages(MSG_FORCE_JUMP) && (!subAdRequested || subLoadDone)) {
                    splashStats.resultEvent(false, "load_all_failed").send();
                    goToMain();
                }
            }

            @Override
            public void onAdLoaded(SplashAd loadedAd, boolean fromCache) {
                // An ad that arrives after finish() is handed to AdRecycler instead of being
                // shown.
                if (isFinishing()) {
                    AdRecycler.recycle(loadedAd);
                    return;
                }
                // The substitute has already been shown, so this ad is dropped.
                if (adDisplayed) {
                    return;
                }

                // Set before show(), so a substitute result arriving during display is ignored.
                adDisplayed = true;

                if (subAd != null) {
                    subAd.cancel();
                }

                // Only one container is visible at a time; the primary one is shown and the
                // substitute one hidden.
                splashContainer.setVisibility(View.VISIBLE);
                if (subContainer != null) {
                    subContainer.setVisibility(View.GONE);
                }

                loadedAd.show();
                adDisplayed = true;

                splashStats.fillEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                splashContainer.setVisibility(View.VISIBLE);
                splashContainer.setBackgroundColor(getResources().getColor(R.color.black));

                loadedAd.setEventListener(new SplashAdEventListener() {
                    @Override
                    public void onAdSkipped() {
                        splashStats.closeEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                        // When a click has already set jumpPending, onResume performs the jump, so
                        // this path does not navigate.
                        if (!jumpPending) {
                            goToMain();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        splashStats.closeEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                        if (!jumpPending) {
                            goToMain();
                        }
                    }

                    @Override
                    public void onAdShown() {
                        splashStats.impressionEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                    }

                    @Override
                    public void onAdClicked() {
                        // Read in onStop to hold back navigation until the user returns.
                        adClicked = true;
                        splashStats.clickEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                    }
                });
            }

            // Per-source results are not used; only the overall loaded and failed callbacks drive
            // the flow.
            @Override
            public void onSourceLoaded(AdSourceResult source) {

            }

            @Override
            public void onSourceFailed(AdError error, AdSourceResult source) {

            }
        });
        // 进行广告获取
        splashAd.load();
    }

    /**
     * Mirrors loadSplashAd for the substitute container, with its own config keys and statistics
     * session, and with the same requestTimeout that drives MSG_TIME_OUT.
     */
    private void loadSubstituteAd() {
        subContainer = findViewById(R.id.sub_splash_container);

        // The id and the strategy both default to empty strings when their keys are missing.
        String subAdId = PropConfig.getString(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                "substitute_splash_ad_posid",
                "");
        String strategy = PropConfig.getString(getApplication(), JUHE_SPLASH_ADS_CONFIG_PROP,
                "substitute_splash_ad_strategy", "");

        SplashAdOptions subAdOptions = new SplashAdOptions.Builder(AdType.TYPE_FULL_SCREEN)
                .setContainer(subContainer)
                .setTimeout(requestTimeout).build();
        subAd = new SplashAd(getApplicationContext(), subAdId,
                strategy, subAdOptions);
        subAd.setLoadListener(new SplashAdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                subLoadDone = true;

                // Leaves only when the force-jump delay has passed and the primary request has
                // also failed; otherwise the primary callback or MSG_FORCE_JUMP makes the exit.
                if (handler != null && !handler.hasMessages(MSG_FORCE_JUMP) && primaryLoadDone) {
                    standbyStats.resultEvent(false, "load_all_failed").send();
                    goToMain();
                }
            }

            @Override
            public void onAdLoaded(SplashAd loadedAd, boolean fromCache) {
                if (isFinishing()) {
                    AdRecycler.recycle(loadedAd);
                    return;
                }
                if (adDisplayed) {
                    return;
                }

                adDisplayed = true;

                // Cancels the primary request once the substitute has been shown first.
                if (splashAd != null) {
                    splashAd.cancel();
                }

                subContainer.setVisibility(View.VISIBLE);
                splashContainer.setVisibility(View.GONE);

                loadedAd.show();

                standbyStats.fillEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();

                loadedAd.setEventListener(new SplashAdEventListener() {
                    @Override
                    public void onAdSkipped() {
                        standbyStats.closeEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                        if (!jumpPending) {
                            goToMain();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        standbyStats.closeEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                        if (!jumpPending) {
                            goToMain();
                        }
                    }

                    @Override
                    public void onAdShown() {
                        standbyStats.impressionEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                    }

                    @Override
                    public void onAdClicked() {
                        adClicked = true;
                        standbyStats.clickEvent(loadedAd.getSourceTag(), loadedAd.getPlacementId(), loadedAd.getSourceType()).send();
                    }
                });
            }

            @Override
            public void onSourceLoaded(AdSourceResult source) {

            }

            @Override
            public void onSourceFailed(AdError error, AdSourceResult source) {

            }
        });
        // 进行广告获取
        subAd.load();
        // Set after load(); from then on the primary failure path and MSG_FORCE_JUMP wait for this
        // request too.
        subAdRequested = true;
    }


    /**
     * Reads from splash_ads_config.prop, whereas the ad loaders read the juhe file.
     */
    private void loadAdConfig() {
        requestTimeout = PropConfig.getInt(getApplication(), SPLASH_ADS_CONFIG_PROP,
                "splash_ad_request_timeout",
                requestTimeout);
        // Example: a configured 3 becomes 3000 ms.
        requestTimeout *= 1000;
        displayTimeSpan = PropConfig.getLong(getApplication(), SPLASH_ADS_CONFIG_PROP,
                "new_splash_ad_display_time_span", displayTimeSpan);
        splashAdId = PropConfig.getString(getApplication(), SPLASH_ADS_CONFIG_PROP,
                "splash_ad_id", "YOUR_SPLASH_AD_ID");

    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIME_OUT:
                if (!adDisplayed) {
                    goToMain();
                }
                break;
            case MSG_FORCE_JUMP:
                // Example: the primary failed and no substitute was requested, so both sessions
                // report load_all_failed and the page leaves.
                if (primaryLoadDone && (!subAdRequested || subLoadDone)) {
                    splashStats.resultEvent(false, "load_all_failed").send();
                    standbyStats.resultEvent(false, "load_all_failed").send();
                    goToMain();
                }
                break;
        }
    }

    @Override
    public void finishSplash() {
        finish();
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SplashActivityRegistry.notifyFinish(getApplicationContext());

        if (splashAd != null) {
            // Releases both SDK ads, and null marks them as gone.
            splashAd.destroy();
            splashAd = null;
        }
        if (subAd != null) {
            subAd.destroy();
            subAd = null;
        }

        if (handler != null) {
            // Clears any pending timeout and force-jump messages and the delayed substitute
            // runnable, so none of them navigates after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean checkAppUpdate() {
        return false;
    }

    @Override
    public boolean useTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean showFloatingGuide() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adClicked) {
            jumpPending = true;
        }
    }

    /**
     * Returns 0 when no display time has been stored, so the span check then measures from time
     * zero.
     */
    private long getLastDisplayTime() {
        return DefaultSharedPrefs.getLong(this,
                "key_splash_ads_last_display_time", 0L);
    }

    /**
     * Runs on a separate thread because Android forbids network access on the main thread.
     * App.icon may end up null.
     */
    private void loadTestDrawable() {
        // The url is null when the test_icon key is missing.
        final String url = PropConfig.getString(getApplicationContext(),
                "advance_feature_card.prop"
                , "test_icon",
                null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.icon = fetchDrawable(url);
            }
        }).start();

    }

    /**
     * Downloads and decodes the image at urlString. An IOException is logged and yields null, and
     * whether the result is null is logged under the "test" tag.
     */
    private Drawable fetchDrawable(String urlString) {
        Drawable drawable = null;
        try (InputStream is = new URL(urlString).openStream()) {
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }
}
