/*
 * Shows a waiting screen with a check-mark animation after a task, then hands off to the matching
 * result activity, sometimes by way of an interstitial ad. onCreate reads the result type, the ad
 * interaction type and the display texts from the launching intent, and logs a page view. It then
 * either plays the animation at once, when no ad is ready, or leaves delayHandler to start it 10 s
 * later. When the animation ends or is cancelled, or on back press, showExitAd runs at most once.
 * It opens the result page and either finishes at once or shows the interstitial and finishes 300
 * ms later.
 */
package com.miletix.filesgo.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import clean.PropConfig;
import clean.AdLoader;
import clean.AdPolicyHelper;
import clean.AdEventListener;
import clean.NativeViewConfig;
import clean.InterstitialAdWrapper;
import clean.AdHelper;
import clean.ScreenAnalytics;

import com.ads.view.InterActionADView;
import com.airbnb.lottie.LottieAnimationView;
import com.valdeza.activity.SavePowerResultActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostResultActivity;
import com.miletix.filesgo.ui.ui.CpuCoolResultNewActivity;
import com.selritec.scanner.base.BaseActivity;

/**
 * 选择结束后的通用等待页面
 */
public class ResultCommonTransitionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the RESULT_TYPE extra; openResultPage picks the next activity from it, and -1
     * (missing extra) matches no case, so no activity is started.
     */
    private int resultType = -1;
    /**
     * Selects the interstitial and the analytics category; it is forced to 508 when
     * FORM_WEIXIN_PAGE is set, a value that neither reportPageView nor reportAdEvent has a case
     * for, so nothing is logged then.
     */
    private int adInteractionType = -1;
    private boolean fromWeixinPage;
    private boolean backClicked;
    private boolean useAnim = false;
    private int defaultResultCode = 312;

    private Intent savedIntent = null;

    private static final int ANIM_PLAY = 100;
    private static final int ANIM_DELAY = 102;
    private static final int AD_DELAY = 103;

    private View pivotView = null;
    private int bottomContentTextSize = 0;
    private float textEndY;

    /**
     * Static copy of the latest resultType, written in onCreate so other code can read it without
     * a reference to this activity; every new instance overwrites it.
     */
    public static int currentResultType;

    private LinearLayout textLayout;
    private TextView titleText, contentText;

    private ImageView backButton;
    private LinearLayout topLayout;
    private LottieAnimationView checkAnim;
    private TextView titleView;
    private InterActionADView interAdView;

    private String title;
    private String bottomTitle;
    private String bottomContent;

    /**
     * Bound to the looper of the thread that constructs the activity; it carries the
     * animation-start messages and the delayed finish from showExitAd, all of which onDestroy
     * clears in one call.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ANIM_PLAY:
                    // Both other triggers are cleared so one play request wins, and
                    // animationStarted stops a second play if one already ran.
                    removeMessages(AD_DELAY);
                    removeMessages(ANIM_DELAY);
                    if (animationStarted) {
                        return;
                    }
                    playCheckAnim();
                    break;
                // Forwards to ANIM_PLAY so the clearing and the animationStarted guard in that
                // case apply to this path too.
                case ANIM_DELAY:
                    sendEmptyMessage(ANIM_PLAY);
                    break;
                case AD_DELAY:
                    // Fires 10 s after onCreate when an ad was ready then. It starts the
                    // animation unless one has already played or is queued.
                    if (!hasMessages(ANIM_PLAY) && !animationStarted && !isFinishing()) {
                        delayHandler.sendEmptyMessage(ANIM_PLAY);
                    }
                    break;
            }
        }
    };

    /**
     * Set before the animation is started; it guards against starting twice.
     */
    private boolean animationStarted;
    private AdLoader adLoader;
    private boolean receiverRegistered;
    /**
     * Set once the interstitial is shown; onResume then opens the result page again and finishes.
     */
    private boolean adShown;

    /**
     * One-shot guard for showExitAd: set on its first real run, after which the animation
     * callbacks, the back button and the ad's close callback all return early.
     */
    private boolean adRequested = false;

    private BroadcastReceiver windowRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {


        resultType = getIntent().getIntExtra("RESULT_TYPE", -1);
        adInteractionType = getIntent().getIntExtra("AD_INTERACTION_TYPE", -1);
        fromWeixinPage = getIntent().getBooleanExtra("FORM_WEIXIN_PAGE", false);
        // FORM_WEIXIN_PAGE overrides whatever AD_INTERACTION_TYPE carried.
        if (fromWeixinPage) {
            adInteractionType = 508;
        }
        reportPageView(adInteractionType);
        currentResultType = resultType;

        /**
         * Activity 跳转动画
         */
        useAnim = getIntent().getBooleanExtra("use_anim", false);

        // useAnim and the other intent fields are set before this call, so shouldUseAnim returns
        // the intent's value even if the base class asks for it during onCreate.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_transition_new);

        setStatusBarColor(getResources().getColor(R.color.color_main));
        // getExtras() is dereferenced directly, so the intent must carry a bundle; absent keys
        // give null texts and 0 for the size and Y, which initViews treats as keep-default and
        // compute-position.
        bottomTitle = getIntent().getExtras().getString("commontransition_bottomtitle_text");
        bottomContent = getIntent().getExtras().getString("commontransition_bottomcontent_text");
        bottomContentTextSize = getIntent().getExtras().getInt("commontransition_bottomcontent_textsize");
        textEndY = getIntent().getExtras().getFloat("commontransition_textend_y");
        title = getIntent().getExtras().getString("commontransition_title_text");
        registerWindowReceiver();
        // Ad readiness is sampled once, before the views exist; initViews must still run before
        // playCheckAnim because checkAnim is looked up there. With an ad ready, AD_DELAY starts
        // the animation 10 000 ms later.
        boolean adReady = isAdReady();
        initViews();
        if (!adReady) {
            playCheckAnim();
        } else {
            delayHandler.sendEmptyMessageDelayed(AD_DELAY, 10 * 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After an interstitial has been shown, coming back here opens the result page again and
        // finishes, so this waiting screen is closed rather than shown again.
        if (adShown) {
            openResultPage(true);
        }
    }

    private void reportPageView(int adInteractionType) {

        // Logs one pv_show event for each known interaction type from 700 to 705; any other value,
        // including 706 and 508, logs nothing here.
        switch (adInteractionType) {
            case 700:
                ScreenAnalytics.logEvent(
                        "JunkFiles",
                        "3020008",
                        "pv_show",
                        "JunkFilesTransitionPage",
                        "", "", "", "", "", ""
                );
                break;

            case 701:
                ScreenAnalytics.logEvent(
                        "AntiVirus",
                        "3020009",
                        "pv_show",
                        "AntiVirusTransitionPage",
                        "", "", "", "", "", ""
                );
                break;

            case 702:
                ScreenAnalytics.logEvent(
                        "NotifyCleaner",
                        "3020011",
                        "pv_show",
                        "NotifCleanerTransitionPage",
                        "", "", "", "", "", ""
                );
                break;

            case 705:
                ScreenAnalytics.logEvent(
                        "CpuCooler",
                        "3020012",
                        "pv_show",
                        "CpuTransitionPage",
                        "", "", "", "", "", ""
                );
                break;

            case 704:
                ScreenAnalytics.logEvent(
                        "MemoryBoost",
                        "3020013",
                        "pv_show",
                        "MemoryBoostTransitionPage",
                        "", "", "", "", "", ""
                );
                // For 704 a second page event records the key_notification source:
                // shortcut_speed_boost gives CreateBoost, widget_speed_boost gives
                // CreateBoostWidget, any other non-empty value gives HomePage, and an empty or
                // missing value logs nothing.
                if (getIntent() != null) {
                    String notificationSource = getIntent().getStringExtra("key_notification");
                    if (!TextUtils.isEmpty(notificationSource)) {
                        if (notificationSource.equals("shortcut_speed_boost")) {
                            ScreenAnalytics.logPageEvent(
                                    "TransitionPage", "Memory Boost", "CreateBoost"
                            );
                        } else if (notificationSource.equals("widget_speed_boost")) {
                            ScreenAnalytics.logPageEvent(
                                    "TransitionPage", "Memory Boost", "CreateBoostWidget"
                            );
                        } else {
                            ScreenAnalytics.logPageEvent(
                                    "TransitionPage", "Memory Boost", "HomePage"
                            );
                        }
                    }
                }
                break;

            case 703:
                ScreenAnalytics.logEvent(
                        "FullScan",
                        "3020010",
                        "pv_show",
                        "FullScanTransitionPage",
                        "", "", "", "", "", ""
                );
                break;
            default:
                break;
        }



    }

    /**
     * True when either the primary or the secondary ad is ready; either one makes onCreate delay
     * the check animation.
     */
    private boolean isAdReady() {

        return (AdPolicyHelper.isPrimaryAdReady() || AdPolicyHelper.isSecondaryAdReady());

    }

    /**
     * Looks up the views, applies the intent texts, and sets up the one-shot positioning and the
     * animation-end hook; it must run before playCheckAnim or any handler message that reaches it.
     */
    private void initViews() {
        //status bar
        setStatusBarColor(getResources().getColor(R.color.color_main));
        topLayout = findViewById(R.id.top);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        textLayout = findViewById(R.id.layout_commontransition_text_ll);
        titleText = findViewById(R.id.layout_commontransition_text_title);
        interAdView = findViewById(R.id.inter_ad_view);
        // Names the text block RESULT so it can take part in a shared-element transition.
        ViewCompat.setTransitionName(textLayout, "RESULT");
        // A size of 0 (missing extra) keeps the layout's own text size and color.
        if (bottomContentTextSize != 0) {
            titleText.setTextSize(bottomContentTextSize);
            titleText.setTextColor(getResources().getColor(R.color.white));
        }
        contentText = findViewById(R.id.layout_commontransition_text_content);
        backButton.setOnClickListener(this);
        updateBottomTitle();
        // An empty or missing title falls back to the junk_files string.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.junk_files);
        } else {
            titleView.setText(title);
        }
        titleView.setTextColor(getResources().getColor(R.color.white));
        pivotView = findViewById(R.id.layout_rubbish_pivot);

        backButton.setImageResource(R.drawable.icon_title_white_back);

        checkAnim = findViewById(R.id.complete_check_anim);
        topLayout.setBackgroundColor(getResources().getColor(R.color.color_main));

        // Positions the views after the first layout pass, when heights and the pivot's Y are
        // known; removing the listener keeps it to one run on API 16 and later.
        textLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Centers the text block on the pivot: a pivot Y of 600 px and a block height of
                // 200 px give 500; the division is integer, so an odd height loses its half pixel.
                int textYPosition = (int) (pivotView.getY() - textLayout.getHeight() / 2);
                Log.i("mLinearText", "" + textLayout.getHeight() / 2);
                Log.i("mPivotView", "" + pivotView.getY());
                Log.i("textYPosition", "" + textYPosition);
                // A non-zero textEndY from the intent replaces the computed position; in both
                // branches the check view sits above the text by the qb_px_23 gap, e.g. Y 800, a
                // 23 px gap and a 300 px tall check view put its top at 477.
                if (textEndY != 0) {
                    checkAnim.setY(textEndY - getResources().getDimension(R.dimen.qb_px_23) - checkAnim.getHeight());
                    textLayout.setY(textEndY);
                } else {
                    checkAnim.setY(textYPosition - getResources().getDimension(R.dimen.qb_px_23) - checkAnim.getHeight());
                    textLayout.setY(textYPosition);
                }

            }
        });

        // Both end and cancel lead to showExitAd, so a cancelled animation still moves on;
        // adRequested makes any second call a no-op.
        checkAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                showExitAd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showExitAd();
            }
        });
    }

    /**
     * Leaves the waiting page at most once. With no interstitial for adInteractionType it opens
     * the result page and finishes. Otherwise it starts the result page first, shows the ad, and
     * finishes 300 ms later.
     */
    private void showExitAd() {
        if (isFinishing()) {
            return;
        }
        if (adRequested) {
            return;
        }
        adRequested = true;
        PropConfig.getInt(ResultCommonTransitionActivity.this,
                "result_fullscreen_interstitial_ads_config.prop",
                "interstitial_feed_ad_first_display", 0
        );
        final InterstitialAdWrapper adWrapper = AdHelper.getInstance().getInterstitialAd(adInteractionType);
        if (adWrapper == null) {
            openResultPage(true);
        } else {
            // The result page is started without finishing here; finishing is left to the delayed
            // runnable below.
            openResultPage(false);
            if (isFinishing()) {
                return;
            }
            ViewGroup container = (ViewGroup) View.inflate(
                    getApplicationContext(), R.layout.layout_interaction_ad, null
            );
            // Maps the ad's title, summary, icon, media, action button, choice marker and rating
            // to view ids inside the inflated layout_interaction_ad container.
            NativeViewConfig config = new NativeViewConfig.Builder(container)
                    .setTitleId(R.id.big_ads_app_name)
                    .setSummaryId(R.id.big_ads_desc)
                    .setIconId(R.id.big_ads_icon)
                    .setMediaViewId(R.id.big_ads_img)
                    .setCallToActionId(R.id.big_ads_btn)
                    .setAdChoiceId(R.id.resule_ads_source)
                    .setRatingId(R.id.result_ads_close)
                    .build();
            adWrapper.setColorId(R.color.color_main);
            adWrapper.showAd(config);
            adShown = true;
            // Ad metadata is captured once, so ad_show and the later impression and click events
            // report the same placement and source values.
            final String placement = adWrapper.getPlacement();
            final String sourceId = adWrapper.getSourceId();
            final String sourceTypeTag = adWrapper.getSourceTypeTag();
            final String sourceTag = adWrapper.getSourceTag();
            reportAdEvent(adInteractionType, adWrapper, "ad_show",
                    placement, sourceId, sourceTag, sourceTypeTag
            );
            adWrapper.setInteractionListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    // Routes through onBackPressed, which returns at once here because adRequested
                    // is already set.
                    ResultCommonTransitionActivity.this.onBackPressed();
                }

                @Override
                public void onAdImpression() {
                    reportAdEvent(adInteractionType, adWrapper, "ad_impression",
                            placement, sourceId, sourceTag, sourceTypeTag
                    );
                }

                @Override
                public void onAdClicked() {
                    reportAdEvent(adInteractionType, adWrapper, "ad_click",
                            placement, sourceId, sourceTag, sourceTypeTag
                    );
                }
            });
            // Finishes 300 ms after the ad is shown; onDestroy's removeCallbacksAndMessages drops
            // this runnable if the activity is destroyed first.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300L);
        }
    }

    /**
     * Starts the result activity for resultType and forwards all of this activity's extras; an
     * unknown type starts nothing. finish() follows only when exit is true, so the ad path keeps
     * this activity until its delayed finish.
     */
    private void openResultPage(boolean exit) {
        switch (resultType) {
            case 303: {
                Intent intent = new Intent(
                        ResultCommonTransitionActivity.this, RubbishCleanedResultActivity.class
                );
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // The junk-files result page reads AD_FROM_SOURCE from these extras in its
                // handleIntent.
                intent.putExtra("AD_FROM_SOURCE", "JunkFilesResultPage");
                startActivity(intent);
                break;
            }
            case 302: {
                Intent intent = new Intent(ResultCommonTransitionActivity.this, CpuCoolResultNewActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                break;
            }
            case 307: {
                Intent intent = new Intent(ResultCommonTransitionActivity.this, NotificationBoostResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                break;
            }
            case 304: {
                Intent intent = new Intent(ResultCommonTransitionActivity.this, SavePowerResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                break;
            }
            // 305 and 315 open the same activity and differ only in the type extra, which is added
            // only when extras exist.
            case 305: {
                Intent intent = new Intent(
                        ResultCommonTransitionActivity.this, AntivirusCleanedResultActivity.class
                );
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("type", 305);
                }
                startActivity(intent);
                break;
            }
            case 308:
                Intent intent = new Intent(ResultCommonTransitionActivity.this, NotificationCleanResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.putExtra("AD_FROM_SOURCE", "NotifyCleanerResultPage");
                startActivity(intent);
                break;
            // Case 315 reuses the intent variable declared without braces in case 308; putting
            // braces around case 308 would leave this case without a declaration.
            case 315:
                intent = new Intent(ResultCommonTransitionActivity.this, AntivirusCleanedResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("type", 315);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
        if (exit) {
            finish();
        }
    }

    /**
     * An empty or missing bottom title hides the title view rather than leaving an empty line.
     */
    private void updateBottomTitle() {
        if (!TextUtils.isEmpty(bottomTitle)) {
            titleText.setText(bottomTitle);
        } else {
            titleText.setVisibility(View.GONE);
        }

    }

    /**
     * The flag is set before playing, so a queued ANIM_PLAY or AD_DELAY message finds it and does
     * nothing.
     */
    private void playCheckAnim() {
        animationStarted = true;
        checkAnim.playAnimation();

    }

    /**
     * The flag makes repeated calls harmless; a failed registration is swallowed and leaves the
     * flag false, so unregisterWindowReceiver skips it.
     */
    private void registerWindowReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_powersave_window_removed");
        filter.addAction("action_boost_window_removed");
        try {
            registerReceiver(windowRemovedReceiver, filter);
            receiverRegistered = true;
        } catch (Exception e) {
        }
    }

    private void unregisterWindowReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // Cleared before the call, so a failing unregister still counts as done and is not
        // retried.
        receiverRegistered = false;
        try {
            unregisterReceiver(windowRemovedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterWindowReceiver();
        // Drops the pending animation messages and the delayed finish runnable.
        delayHandler.removeCallbacksAndMessages(null);
        // Cancelling fires onAnimationCancel, which calls showExitAd; while the activity is
        // finishing that returns at once.
        checkAnim.cancelAnimation();

        if (adLoader != null) {
            adLoader.destroy();
            adLoader.setCallback(null);
            adLoader = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; it takes the same path as the system
        // back key.
        if (v == backButton) {
            backClicked = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        showExitAd();
    }

    @Override
    public boolean shouldUseAnim() {
        return useAnim;
    }

    /**
     * Maps the interaction type to an analytics category and page name, with 706 added beyond the
     * page-view cases; unknown types, including 508, log nothing.
     */
    private void reportAdEvent(int adInteractionType, InterstitialAdWrapper adWrapper,
                               String eventName, String placement, String sourceId,
                               String sourceTag, String sourceTypeTag) {
        switch (adInteractionType) {
            case 700:
                ScreenAnalytics.logEvent(
                        "JunkFiles",
                        placement,
                        eventName,
                        "JunkFilesTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 701:
                ScreenAnalytics.logEvent(
                        "AntiVirus",
                        placement,
                        eventName,
                        "AntiVirusTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 702:
                ScreenAnalytics.logEvent(
                        "NotifyCleaner",
                        placement,
                        eventName,
                        "NotifCleanerTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 705:
                ScreenAnalytics.logEvent(
                        "CpuCooler",
                        placement,
                        eventName,
                        "CpuTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 704:
                ScreenAnalytics.logEvent(
                        "MemoryBoost",
                        placement,
                        eventName,
                        "MemoryBoostTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 703:
                ScreenAnalytics.logEvent(
                        "FullScan",
                        placement,
                        eventName,
                        "FullScanTransitionPage",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            case 706:
                ScreenAnalytics.logEvent(
                        "ChargingAssistant",
                        placement,
                        eventName,
                        "ChargingAssistant",
                        sourceTag,
                        "interstitial",
                        sourceTypeTag,
                        "",
                        sourceId,
                        ""
                );
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "TransitionPage";
    }
}
