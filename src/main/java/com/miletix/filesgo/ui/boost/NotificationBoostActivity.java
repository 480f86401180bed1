/*
 * Runs the memory boost animation screen opened from notifications, shortcuts, widgets or the home
 * page, then hands its outcome to a result screen. onCreate wires the views, preloads ads, and
 * either starts the BoostUtils scan, whose onResult stores freed RAM, boosted app count and
 * process lists and passes the numbers to the rocket view, or gives the rocket view a zero result
 * directly. When the rocket view calls onFlingEnd, updateBoostText picks the title and message and
 * slides the text block into place; when that slide ends or is cancelled, openResultPage runs
 * once. Widget launches get BoosterPopupDialogActivity and the others
 * ResultCommonTransitionActivity, and a back exit shows the preloaded interstitial in onDestroy.
 */
package com.miletix.filesgo.ui.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.AdHelper;
import clean.AppContextHolder;
import clean.AppLockManager;
import clean.BoostHelper;
import clean.BoostUtils;
import clean.CacheHelper;
import clean.DeviceUtils;
import clean.EventBusHolder;
import clean.InterstitialAdWrapper;
import clean.InterstitialManager;
import clean.MainActivityTracker;
import clean.MemoryInfo;
import clean.NativeViewConfig;
import clean.PermissionEvent;
import clean.PrefHelper;
import clean.StatsReporter;
import clean.TrackingHelper;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.CustomFontTextView;
import com.miletix.filesgo.R;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/*
 * @function 进行加速页面
 */
public class NotificationBoostActivity extends BaseActivity implements View.OnClickListener, RocketFlingView.CleanCallback {

    private RocketFlingView rocketView = null;
    private TextView scanStateView = null;
    private Context appContext = null;

    private BoostUtils processScanner;
    /**
     * Static, so it outlives this instance; onCreate resets it, updateBoostText sets it to the
     * first result text, and openResultPage passes it to the popup on widget launches.
     */
    public static String resultTitle = "";
    /**
     * Amount reported by the scan's onResult; stays zero when boosting is unavailable.
     */
    private long freedRam = 0;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ValueAnimator moveAnimator;
    private int appCount = 0;
    private ArrayList<ProcessRunningInfo> runningProcesses = null;
    private ArrayList<String> nonStoppedProcesses;
    private LinearLayout textLayout;
    private CustomFontTextView boostTitleView;
    private TextView boostContentView;
    /**
     * Y positions of the text block at the start and end of the slide; -1 until updateBoostText
     * measures them.
     */
    private float startY = -1;
    private float endY = -1;
    /**
     * Once set on Android 8.0 or later with boosted apps, it stays true and selects the percent
     * texts.
     */
    private boolean useRunningAppsText = false;
    private float ramPercent = 0;
    /**
     * Result of computePercent, reused once positive so the shown percent stays the same across
     * calls.
     */
    private float cachedPercent = 0;
    private long availableRam;
    private long totalRam;
    /**
     * Available RAM read right after the scan finishes; computePercent uses it only when it is at
     * least 100.
     */
    private long initialRam;
    private String notificationSource;
    private View pivotView;

    /**
     * Set only by onBackPressed; onDestroy shows the exit interstitial only when it is true, so
     * finishing into the result page shows none.
     */
    private boolean exitRequested;
    /**
     * True only when the source extra is exactly HomePage; in that case onBackPressed skips
     * MainActivityTracker.
     */
    private boolean isFromMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.color_rubbish_scan_bg));

        setContentView(R.layout.boost_from_notification);
        resultTitle = "";
        // 初始化变量
        appContext = getApplicationContext();
        LinearLayout titleBar = findViewById(R.id.title_layout);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_rubbish_scan_bg));
        // xml元素初始化
        rocketView = findViewById(R.id.rocket_circle);
        scanStateView = findViewById(R.id.scan_state);
        rocketView.setProgressStateView(scanStateView);
        textLayout = findViewById(R.id.layout_boost_text_ll);
        boostTitleView = findViewById(R.id.layout_boost_text_title);
        boostContentView = findViewById(R.id.layout_boost_text_content);
        pivotView = findViewById(R.id.layout_boost_pivot);
        rocketView.setCleanCallback(this);

        titleLayout = findViewById(R.id.title_layout);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.junk_memory);

        // Read before the scan starts; computePercent treats total minus available as memory in
        // use.
        totalRam = MemoryInfo.getTotalRam();
        availableRam = MemoryInfo.getAvailableRam();

        findViewById(R.id.iv_back).setOnClickListener(this);

        AppLockManager.getInstance().register(this);

        // 初始化process scanner
        processScanner = new BoostUtils(getApplicationContext(), "notification", new BoostUtils.BoostCallback() {
            @Override
            public void onProcesses(List<ProcessRunningInfo> processList) {

            }

            @Override
            public void onResult(long ramFreed, int appBoosted, List<ProcessRunningInfo> apps) {
                freedRam = ramFreed;
                // Available memory is sampled here, after the boost, for computePercent to compare
                // against totalRam.
                initialRam = MemoryInfo.getAvailableRam();
                appCount = appBoosted;
                if (apps != null) {
                    runningProcesses = new ArrayList<ProcessRunningInfo>();
                    runningProcesses.addAll(apps);
                }
                rocketView.showResult(ramFreed, appBoosted);
                BoostHelper.notifyBoostFinished(getApplicationContext());
            }

            @Override
            public void onProgress(long ramFreed) {
            }

            @Override
            public void onNames(List<String> names) {
                if (names != null) {
                    nonStoppedProcesses = new ArrayList<String>();
                    nonStoppedProcesses.addAll(names);
                }
            }

        });

        //加广告
        loadAds();

        // 系统加速查询
        if (BoostUtils.isBoostAvailable(appContext)) {
            processScanner.startScan();
        } else {
            rocketView.showResult(0, 0);
        }
        //统计需要做这件事情
        StatsReporter.logEvent("Notify Memory Boost", "Activity", "Menu");

        CacheHelper.recordTimestamp(getApplicationContext(), "key_rt_mem_speed");

        String source = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(source)) {
            TrackingHelper.trackSource(source);
        }
        StatsReporter.logEvent("RAManimation", "page", null);
        notificationSource = getIntent().getStringExtra("key_notification");
        isFromMain = "HomePage".equals(getIntent().getStringExtra("key_statistic_constants_from_source"));
        // Shortcut and widget sources get their own AnimationPage labels, any other non-empty
        // source is logged as HomePage, and an empty one logs nothing.
        if (!TextUtils.isEmpty(notificationSource)) {
            if (notificationSource.equals("shortcut_speed_boost")) {
                StatsReporter.logEvent("AnimationPage", "Memory Boost", "CreateBoost");
            } else if (notificationSource.equals("widget_speed_boost")) {
                StatsReporter.logEvent("AnimationPage", "Memory Boost", "CreateBoostWidget");
            } else {
                StatsReporter.logEvent("AnimationPage", "Memory Boost", "HomePage");
            }
        }
        EventBusHolder.getInstance().post(new PermissionEvent(1));
    }

    private void updateBoostText() {
        String[] percentArr;
        // Android 8.0 or later with at least one boosted app switches to the percent texts; power
        // save mode forces the percent to 0, which moves buildPercentTexts to its app-count case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appCount > 0) {
            useRunningAppsText = true;
        }

        if (useRunningAppsText) {
            if (DeviceUtils.isPowerSaveMode(getApplicationContext())) {
                percentArr = buildPercentTexts(getApplicationContext(), 0, appCount);
            } else {
                int percent = computePercent();
                percentArr = buildPercentTexts(getApplicationContext(), percent, appCount);
            }

        } else {
            percentArr = buildFreedRamTexts(getApplicationContext(), freedRam, appCount);
        }


        resultTitle = percentArr[0];
        // The boost time is stored in wall-clock milliseconds.
        PrefHelper.putLong(appContext, "already_booster_time",
                System.currentTimeMillis());
        boostTitleView.setText(percentArr[0]);
        boostContentView.setText(percentArr[1]);

        startY = textLayout.getY();
        // The end position centres the text block on the pivot view, shifted down by half the
        // title bar: pivot at 600, text height 200 and title height 100 give 600 - 100 + 50 = 550.
        // Both heights are halved with integer division.
        endY = pivotView.getY() - textLayout.getHeight() / 2 + titleLayout.getHeight() / 2;

        // The slide is built only once; a later call updates the texts but starts no new slide.
        if (moveAnimator == null) {
            moveAnimator = ValueAnimator.ofFloat(startY, endY);
            moveAnimator.setDuration(1000);
            moveAnimator.setInterpolator(new DecelerateInterpolator());
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float distance = (float) animation.getAnimatedValue();
                    textLayout.setY(distance);
                }
            });
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                // Cancelling a ValueAnimator calls onAnimationCancel and then onAnimationEnd, so
                // this flag keeps openResultPage to a single call.
                private boolean resultOpened;

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (resultOpened) {
                        return;
                    }
                    resultOpened = true;
                    openResultPage(freedRam, appCount, runningProcesses, nonStoppedProcesses);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (resultOpened) {
                        return;
                    }
                    resultOpened = true;
                    openResultPage(freedRam, appCount, runningProcesses, nonStoppedProcesses);
                }
            });
            moveAnimator.start();
        }
    }

    /**
     * 载入广告数据
     */
    private void loadAds() {
        AdHelper.getInstance()
                .loadAd(307, appContext, "Drawer", null, 32);
        AdHelper.getInstance().loadAd(704, appContext, "Drawer", null);
        InterstitialManager.getInstance(getApplicationContext()).preloadAd(2);
    }

    @Override
    public void onFlingEnd() {
        // A finishing activity neither hides the rocket nor starts the slide, so no result page
        // opens after leaving.
        if (isFinishing()) {
            return;
        }
        rocketView.setVisibility(View.GONE);
        updateBoostText();
    }

    private void openResultPage(long ramfree, int count, ArrayList<ProcessRunningInfo> apps, ArrayList<String> runningApps) {
        // Widget launches show only the popup with resultTitle; every other source opens the
        // transition screen with both texts, the counts and any non-null process lists.
        if ("widget_speed_boost".equals(notificationSource)) {
            BoosterPopupDialogActivity.launchPopup(resultTitle);
            finish();
        } else {
            Intent i = new Intent(NotificationBoostActivity.this, ResultCommonTransitionActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("commontransition_bottomtitle_text", boostTitleView.getText().toString());
            bundle.putString("commontransition_bottomcontent_text", boostContentView.getText().toString());
            i.putExtras(bundle);
            i.putExtra("ramfree", ramfree);
            i.putExtra("count", count);
            if (apps != null)
                i.putParcelableArrayListExtra("extra_process_running_info", apps);
            if (runningApps != null) {
                i.putStringArrayListExtra("extra_non_stopped_running_info", runningApps);
            }
            i.putExtra("commontransition_title_text", getString(R.string.junk_memory));
            i.putExtra("key_statistic_constants_from_source", "Notify Memory Boost");
            i.putExtra("RESULT_TYPE", 307);
            i.putExtra("AD_INTERACTION_TYPE", 704);
            i.putExtra("key_notification", notificationSource);
            startActivity(i);
            finish();
        }
    }

    /**
     * Returns the first positive value it computes, and reuses it afterwards. The used share is
     * (total - available) * 100 / total, or 40..79 at random when the total is unknown; total 4000
     * and available 1000 give 75. If initialRam is at least 100, the share of total - initialRam
     * is subtracted: initialRam 1600 gives 60, leaving 15. Otherwise, or if that result is not
     * positive, the value is 20..32 percent of the used share, so 25 percent of 75 gives 18.
     */
    private int computePercent() {
        if (cachedPercent > 0) {
            return (int) cachedPercent;
        }
        if (totalRam <= 0) {
            Random random = new Random();
            ramPercent = random.nextInt(40) + 40;
        } else {
            long usedRam = totalRam - availableRam;
            ramPercent = usedRam * 100f / totalRam;
        }
        if (initialRam >= 100 && totalRam > 0) {
            long ramFreed = totalRam - initialRam;
            float freedPercent = ramFreed * 100f / totalRam;
            cachedPercent = ramPercent - freedPercent;
        } else {
            Random random = new Random();
            int percent = 20 + random.nextInt(13);
            cachedPercent = percent * ramPercent / 100;
        }

        if (cachedPercent <= 0) {
            Random random = new Random();
            int percent = 20 + random.nextInt(13);
            cachedPercent = percent * ramPercent / 100;
        }
        return (int) cachedPercent;
    }

    /**
     * Returns null for a null context. pFreedRam is scaled by 1024 before formatting. For the
     * count case the number goes in the first text, and the number is stripped from the label.
     */
    public String[] buildFreedRamTexts(Context pContext, long pFreedRam, int count) {
        if (pContext == null) {
            return null;
        }

        String[] resultTexts = new String[2];

        // Freed memory takes precedence over the count; with neither, the optimized title and the
        // no-RAM summary are used.
        if (pFreedRam > 0) {
            resultTexts[0] = MemoryInfo.formatSize(pFreedRam * 1024);
            resultTexts[1] = String
                    .format(Locale.US, pContext.getString(R.string.boost_freed_ram),
                            "").replace(":", "");
        } else if (count > 0) {
            // For count 3 the first text is 3, and the plural is formatted with 0 so that
            // replaceFirst can remove that digit from the label.
            resultTexts[0] = count + "";
            resultTexts[1] = String
                    .format(Locale.US,
                            pContext.getResources()
                                    .getQuantityString(R.plurals.x_apps_boosted, count),
                            0).replaceFirst("0", "");
        } else {
            resultTexts[0] = pContext.getString(R.string.string_optimized);
            resultTexts[1] = pContext.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
        }

        return resultTexts;
    }

    /**
     * Returns null for a null context. A positive value becomes "N%". For the count case the
     * plural form for count is chosen, with count inserted.
     */
    public String[] buildPercentTexts(Context pContext, long percent, int count) {
        if (pContext == null) {
            return null;
        }

        String[] resultTexts = new String[2];
        // A percent of 0, as forced in power save mode, falls to the count case, which keeps the
        // optimized title and puts the count into the plural, so 3 apps fill the second text.
        if (percent > 0) {
            resultTexts[0] = percent + "%";
            resultTexts[1] = String
                    .format(Locale.US, pContext.getString(R.string.boost_freed_ram),
                            "").replace(":", "");
        } else if (count > 0) {
            resultTexts[0] = pContext.getString(R.string.string_optimized);
            resultTexts[1] = String
                    .format(Locale.US,
                            pContext.getResources()
                                    .getQuantityString(R.plurals.x_apps_boosted, count),
                            count);
        } else {
            // With neither, the optimized title pairs with the no-RAM title text, not the summary
            // that buildFreedRamTexts uses.
            resultTexts[0] = pContext.getString(R.string.string_optimized);
            resultTexts[1] = pContext.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        }

        return resultTexts;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed(); //需要走一下监听广告的逻辑
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sources other than HomePage report the back exit to MainActivityTracker; exitRequested
        // then lets onDestroy show the interstitial.
        if (!isFromMain) {
            MainActivityTracker.trackBack(this, -1);
        }
        exitRequested = true;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling a running slide fires its listener, which opens the result page unless it has
        // already done so.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if (exitRequested) {
            // Interstitial 704 is shown only if it is ready, bound to a freshly inflated
            // layout_interaction_ad view.
            InterstitialAdWrapper wrapper = AdHelper.getInstance().getInterstitialAd(704);
            if (wrapper != null && wrapper.isReady()) {
                ViewGroup layout = (ViewGroup) View.inflate(AppContextHolder.getContext(), R.layout.layout_interaction_ad, null);
                NativeViewConfig config = new NativeViewConfig.Builder(layout)
                        .setTitleId(R.id.big_ads_app_name)
                        .setSummaryId(R.id.big_ads_desc)
                        .setIconId(R.id.big_ads_icon)
                        .setMediaViewId(R.id.big_ads_img)
                        .setCallToActionId(R.id.big_ads_btn)
                        .setAdChoiceId(R.id.resule_ads_source)
                        .setRatingId(R.id.result_ads_close)
                        .build();
                wrapper.setColorId(R.color.color_main);
                wrapper.showAd(config);
            }
        }
    }
}
