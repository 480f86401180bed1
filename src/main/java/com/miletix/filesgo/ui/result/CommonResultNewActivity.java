/*
 * Shows the result page after a cleaning feature runs. It picks a classic or news layout from a
 * prop config and builds one result card, which is a cached native ad or else a feature card from
 * ResultDataManager while a fresh ad loads. The card appears in a CommonRecyclerView once the
 * enter transition settles. onCreate runs the subclass hooks in order: handleIntent through
 * initFromIntent, then setupViews after every view is found, then card selection. A Handler queues
 * the show-list, no-ad and finish steps. Tapping a feature card opens that feature and finishes
 * the page, and a later ad load replaces the card and refreshes the list.
 */
package com.miletix.filesgo.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import clean.PropConfig;
import clean.AdError;
import clean.AdHelper;
import clean.AdItem;
import clean.AdListener;
import clean.AdResultItem;
import clean.AdType;
import clean.AdWrapper;
import clean.ScreenAnalytics;
import clean.AnimUtils;
import clean.AnimationEvent;
import clean.ActionTracker;
import clean.CleanerHomeFragment;
import clean.AppConfig;
import clean.EventBusHolder;
import clean.AppUtils;
import clean.InterstitialManager;
import clean.AdLoadConfig;
import clean.NativeAdWrapper;
import clean.NotificationHelper;
import clean.PrefHelper;
import clean.ListItem;
import clean.TransitionUtils;

import com.ads.view.InterActionADView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.web.WebActivity;
import com.kot.applock.activity.AppLockMainActivity2;
import com.selritec.scanner.base.BaseActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonResultNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives the activity; set to true by every onBackPressed and never set back
     * to false in this class.
     */
    public static boolean sBackPressed = false;
    /**
     * Static flag raised at the end of view setup in onCreate and lowered once the recycler
     * callback has filled its list.
     */
    public static boolean sResultShown = false;

    @Override
    public String getResultCardName() {
        // Switches on the resultType field, not on getResultType(); the field starts at -1 and
        // takes the chosen card's getType(), so -1 or any unlisted type returns null.
        switch (resultType) {
            case RESULT_TYPE_CPU_COOLER:
                return "Cpu Cooler";

            case RESULT_TYPE_ANTI_VIRUS:
                return "Anti Virus";

            case RESULT_TYPE_APP_LOCK:
                return "App Lock";

            case RESULT_TYPE_JUNK_CLEANER:
                return "Junk Files";

            case RESULT_TYPE_NOTIFICATION_CLEANER:
                return "Notification Cleaner";

            case RESULT_TYPE_WHATSAPP_CLEANER:
                return "WhatsApp Cleaner";

            case RESULT_TYPE_FACEBOOK_CLEANER:
                return "Facebook Cleaner";

            case RESULT_TYPE_POWER_SAVER:
                return "Power Saver";

            case RESULT_TYPE_MEMORY_BOOST:
                return "Memory Boost";
            case RESULT_TYPE_AD:
                return "Ad";
        }

        return null;
    }

    @Override
    public String getPageName() {
        return "ResultPage";
    }

    @Override
    public boolean isResultPage() {
        return true;
    }

    // Result card types
    protected static final int RESULT_TYPE_CPU_COOLER = 6;
    /**
     * Card type codes compared with ResultItem.getType() in getResultCardName and the card click
     * listener; they are a separate range from page types such as 308 returned by getResultType().
     */
    protected static final int RESULT_TYPE_ANTI_VIRUS = 1;
    protected static final int RESULT_TYPE_APP_LOCK = 3;
    protected static final int RESULT_TYPE_JUNK_CLEANER = 4;
    protected static final int RESULT_TYPE_WHATSAPP_CLEANER = 8;
    protected static final int RESULT_TYPE_FACEBOOK_CLEANER = 9;
    protected static final int RESULT_TYPE_NOTIFICATION_CLEANER = 2;
    protected static final int RESULT_TYPE_POWER_SAVER = 7;
    protected static final int RESULT_TYPE_MEMORY_BOOST = 5;
    protected static final int RESULT_TYPE_AD = 100;
    // view type used for the ad card in the news layout
    protected static final int RESULT_TYPE_NEWS = 103;

    /**
     * Handler message codes: MSG_FINISH routes to onBackPressed, MSG_SHOW_RECYCLER fills the list
     * once, and MSG_SHOW_NO_AD swaps the list for the empty image.
     */
    protected static final int MSG_FINISH = 101;
    protected static final int MSG_INIT_RECYCLER = 102;
    protected static final int MSG_SHOW_RECYCLER = 103;
    public static final int MSG_SHOW_NO_AD = 104;

    /**
     * Prop file read through PropConfig for both the layout version and the news URL.
     */
    private static final String RESULT_ADS_BAIDU_PROP_NAME = "result_ads_baidu_news.prop";
    private static final String RESULT_ACTIVITY_VERSION = "result_activity_version";
    private static final String RESULT_ACTIVITY_NEWS_URL = "result_activity_news_url";
    /**
     * Only the value 2 selects the news layout; 1 is the default when the key is absent, and any
     * other value also gives the classic layout.
     */
    private static final int RESULT_ACTIVITY_VERSION_OLD = 1;
    private static final int RESULT_ACTIVITY_VERSION_NEW = 2;
    private static final String KEY_STATISTIC_CONSTANTS_FROM_SOURCE = "key_statistic_constants_from_source";

    /**
     * Result page ad protection, configured in result_ads_config.prop.
     * "result_ad_protect_switch" set to "1" limits ads for users installed less than
     * "result_ad_protect_hour" hours once "result_show_ad_count" reaches 3;
     * any other value does not limit.
     **/
    public static final String RESULT_AD_PROTECT_SWITCH = "result_ad_protect_switch";
    /**
     * shouldShowAd falls back to 24 hours when this key is not configured.
     */
    public static final String RESULT_AD_PROTECT_HOUR = "result_ad_protect_hour";
    /**
     * Preference counter raised by one on every successful ad load and read by shouldShowAd.
     */
    public static final String RESULT_SHOW_AD_COUNT = "result_show_ad_count";

    protected ImageView backButton;

    protected LinearLayout textContainer;
    protected TextView titleView;
    public TextView contentView;
    protected TextView middleView;
    protected ImageView iconGoView;
    protected RelativeLayout maskLayout;
    protected TextView markTextView;

    protected RelativeLayout leftLayout;
    protected TextView leftTextView;
    protected ImageView leftButton;

    protected ImageView arcImage;

    protected ImageView noShowImage;

    private CommonRecyclerView resultRecyclerView;
    private FrameLayout bannerContainer;

    /**
     * The single card the list shows: added in onViewDidCreate and replaced by an ad card whenever
     * an ad finishes loading.
     */
    private ResultItem mResultCard;
    /**
     * Current ad loader; loadAds destroys the previous one before replacing it, and onDestroy
     * destroys the last.
     */
    private AdWrapper mAdLoader;

    /**
     * Filled by the subclass in handleIntent and passed to the view factory, anti-virus launch and
     * card analytics.
     */
    public String adFromSource;
    ObjectAnimator slideInAnimator;
    ObjectAnimator shakeAnimator;


    /**
     * Defaults to true when the intent carries no "backToHome" extra.
     */
    private boolean backToHome = false;

    /**
     * Stays false through the first onResume, which follows onCreate, so that resume never reloads
     * ads.
     */
    private boolean mResumedOnce = false;

    private Context appContext = null;

    private int mLayoutVersion;

    protected WebView newsWebView;

    private LinearLayout mNewsLayout;

    /**
     * Becomes true after the first onPageFinished; from then on link taps open WebActivity instead
     * of navigating inside the page.
     */
    private boolean newsPageLoaded = false;

    /**
     * Latest animation received over the event bus, kept only so onDestroy can cancel it.
     */
    private Animation mAnimation;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; onDestroy removes all of its pending messages.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    onBackPressed();
                    break;
                case MSG_SHOW_RECYCLER:
                    loadRecycler();
                    break;
                case MSG_SHOW_NO_AD:
                    // The list is made INVISIBLE rather than GONE, so it keeps its layout space
                    // for when an ad arrives and makes it visible again.
                    noShowImage.setVisibility(View.VISIBLE);
                    arcImage.setVisibility(View.GONE);
                    resultRecyclerView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so handleIntent may only store values; subclasses read those
        // values later in setupViews.
        initFromIntent();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_INIT_RECYCLER);
        }
        EventBusHolder.getDefault().register(this);
        //判断结果页版本则用老版还是用网页版，配置信息存在单独的配置文件中
        mLayoutVersion = PropConfig.getInt(this, RESULT_ADS_BAIDU_PROP_NAME, RESULT_ACTIVITY_VERSION, RESULT_ACTIVITY_VERSION_OLD);

        if (mLayoutVersion == RESULT_ACTIVITY_VERSION_NEW) {
            setContentView(R.layout.activity_common_news);
        } else {
            setContentView(R.layout.activity_common_result_new);
        }

        appContext = getApplicationContext();

        setStatusBarColor(getResources().getColor(R.color.color_main));

        backButton = findViewById(R.id.layout_common_result_back);

        textContainer = findViewById(R.id.layout_common_result_text_ll);
        // Transition names "RESULT" here and "CONTENT" on the list are the keys Android uses to
        // pair these views with the launching screen's shared elements.
        ViewCompat.setTransitionName(textContainer, "RESULT");
        titleView = findViewById(R.id.layout_common_result_text_title);
        contentView = findViewById(R.id.layout_common_result_text_content);
        middleView = findViewById(R.id.layout_common_result_text_middle);
        iconGoView = findViewById(R.id.layout_common_result_text_icongo);

        leftLayout = findViewById(R.id.layout_common_left_ll);
        leftTextView = findViewById(R.id.layout_common_left_text);
        leftButton = findViewById(R.id.layout_common_left_btn);
        //mask
        maskLayout = findViewById(R.id.layout_common_mask_rl);
        markTextView = findViewById(R.id.layout_common_mark_text);
        resultRecyclerView = findViewById(R.id.layout_common_result_rl);

        arcImage = findViewById(R.id.result_arc);
        noShowImage = findViewById(R.id.result_no_show);
        bannerContainer = findViewById(R.id.banner_container);

        //如果结果页版本为版，则初始化结果页WebView
        setupNewsWeb();

        InterActionADView interActionAdView = findViewById(R.id.inter_ad_boost_view);
        ViewCompat.setTransitionName(resultRecyclerView, "CONTENT");
        if (TransitionUtils.isSupported()) {
            // Fallback that fills the list after 300 ms; if the shared-element transition starts,
            // onSharedElementStart cancels it and onSharedElementEnd schedules it again after the
            // window's enter delay. Repeated messages are harmless because loadRecycler runs only
            // once.
            handler.sendEmptyMessageDelayed(MSG_SHOW_RECYCLER, 300);

            TransitionSet transitionSet = new TransitionSet();
            // An empty TransitionSet gives the window's non-shared views no enter animation.
            getWindow().setEnterTransition(transitionSet);
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(
                        List<String> names,
                        List<View> sharedElements,
                        List<View> snapshots) {
                    handler.removeMessages(MSG_SHOW_RECYCLER);
                }

                @Override
                public void onSharedElementEnd(
                        List<String> sharedElementNames,
                        List<View> sharedElements,
                        List<View> sharedElementSnapshots) {
                    handler.sendEmptyMessageDelayed(
                            MSG_SHOW_RECYCLER, TransitionUtils.getEnterDelay(getWindow(), true));
                }
            });
        } else {
            handler.sendEmptyMessageDelayed(
                    MSG_SHOW_RECYCLER, TransitionUtils.getEnterDelay(getWindow(), false));
        }

        // Called only after every findViewById above, because subclasses set text and padding on
        // these views.
        setupViews();
        // The callback must be in place before MSG_SHOW_RECYCLER triggers refresh, since refresh
        // asks it for the list contents.
        resultRecyclerView.setCallback(recyclerCallback);
        backButton.setOnClickListener(this);
        sResultShown = true;

        // Selection may start an ad load; resultType then follows the chosen card's own type, so
        // getResultCardName names the card actually shown.
        mResultCard = obtainCard(getResultType());
        if (mResultCard != null) {
            resultType = mResultCard.getType();
        }
        onViewsReady();

        // Neither a cached ad nor a feature card was available, so the empty image is shown until
        // an ad load brings a card.
        if (mResultCard == null) {
            handler.sendEmptyMessage(MSG_SHOW_NO_AD);
        }

        ScreenAnalytics.logShow("ResultPage", getEventName(), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //baidunews添加 重写返回事件
        if (mLayoutVersion == RESULT_ACTIVITY_VERSION_NEW && newsWebView != null
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // With the news layout, Back first walks the web view's history; once there is no
            // history left, it falls through to normal back handling, which finishes the page.
            if (newsWebView != null && newsWebView.canGoBack()) {
                if (newsWebView.canGoBack()) {
                    newsWebView.goBack();
                    return true;
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setupNewsWeb() {
        if (mLayoutVersion != RESULT_ACTIVITY_VERSION_NEW) return;

        String url = PropConfig.getString(this, RESULT_ADS_BAIDU_PROP_NAME,
                RESULT_ACTIVITY_NEWS_URL, "");
        // With no URL, newsWebView stays null, which makes onKeyDown and onDestroy skip all web
        // handling.
        if (TextUtils.isEmpty(url)) return;

        newsWebView = findViewById(R.id.webview);
        mNewsLayout = findViewById(R.id.ll_news);
        WebSettings settings = newsWebView.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 支持DomStorage
        settings.setDomStorageEnabled(true);

        newsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before the first page finishes, navigations load in place; afterwards each
                // tapped link opens WebActivity. Returning true stops the web view from also
                // loading the URL itself.
                if (newsPageLoaded) {
                    openNewsPage(CommonResultNewActivity.this, url, getEventName());
                } else {
                    view.loadUrl(url);
                }
                ScreenAnalytics.logClick("ResultPage", "BaiduNewsList", getEventName());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                newsPageLoaded = true;
                // The news block is revealed only when progress reaches 100, so a partial load
                // leaves it hidden.
                if (view.getProgress() == 100){
                    mNewsLayout.setVisibility(View.VISIBLE);
                    ScreenAnalytics.logShow("BaiduNewsList", getEventName(), "ResultPage");
                }
            }
        });

        newsWebView.loadUrl(url);
    }

    /**
     * Starts WebActivity with the URL and the caller's event name under the extras "url" and
     * "newsResultType".
     */
    public static void openNewsPage(Context context, String url, String newsResultType) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("newsResultType", newsResultType);
        context.startActivity(intent);
    }

    /**
     * POSTING delivery runs on whichever thread posted the event; only the latest animation is
     * kept.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMain(AnimationEvent animationEvent) {
        mAnimation = animationEvent.getAnimation();
    }

    protected void setupAnimations() {
        // Waits for layout because maskLayout's width is 0 until measured, and the slide starts at
        // that width; the listener removes itself so the animators are built once.
        maskLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            maskLayout
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }

                        // mask
                        slideInAnimator =
                                AnimUtils.ofFloat(
                                        maskLayout,
                                        View.TRANSLATION_X,
                                        maskLayout.getWidth(),
                                        0f)
                                        .setDuration(700);
                        // The mask is made visible only when the slide actually starts after its
                        // delay, and the end of the slide starts the button shake.
                        slideInAnimator.addListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        maskLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        if (shakeAnimator != null) {
                                            shakeAnimator.start();
                                        }
                                    }
                                });

                        // shake button
                        Resources resources = getResources();
                        float shakeDelta =
                                resources.getDimension(R.dimen.qb_px_3);
                        // Shakes leftButton left and right by the qb_px_3 dimension, four
                        // positions over 700 ms.
                        shakeAnimator =
                                AnimUtils.ofFloat(
                                        leftButton,
                                        View.TRANSLATION_X,
                                        -shakeDelta,
                                        shakeDelta,
                                        -shakeDelta,
                                        shakeDelta)
                                        .setDuration(700);

                        // Timeline from layout: 1500 ms wait, 700 ms slide-in, then 700 ms shake,
                        // so the sequence ends about 2.9 s after layout.
                        slideInAnimator.setStartDelay(1500);
                        slideInAnimator.start();
                    }
                });
    }

    /**
     * The list is built from mResultCard alone; view holders come from ResultViewFactory.
     */
    private CommonRecyclerView.Callback recyclerCallback = new CommonRecyclerView.Callback() {
        @Override
        public void onViewDidCreate(List<ListItem> list) {
            sResultShown = false;
            list.add(mResultCard);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int type) {
            // The bottom-to-up layout animation is attached on the first view holder only, guarded
            // by mLayoutAnimated.
            if (!mLayoutAnimated) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layoutanim_bottom_to_up);
                resultRecyclerView.setLayoutAnimation(controller);
                mLayoutAnimated = true;
            }

            // the news layout shows the ad card with the news view type
            return ResultViewFactory.createViewHolder(context, viewGroup, type == RESULT_TYPE_AD && mLayoutVersion == RESULT_ACTIVITY_VERSION_NEW ? RESULT_TYPE_NEWS : type, adFromSource, viewGroup.getWidth(), getResultType());
        }
    };

    /**
     * Receives getIntent() from initFromIntent, which passes it on even when its own null check
     * fails.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Page type such as 308 used for the cached-ad lookup, ad unit ids, ad logging, feature-open
     * logging and page-view events.
     */
    protected abstract int getResultType();

    protected String getEventName() {
        return "ResultPage";
    }

    public abstract void setupViews();

    /**
     * -1 until a card is chosen; afterwards holds that card's type code.
     */
    private int resultType = -1;
    /**
     * Guards loadRecycler so the several MSG_SHOW_RECYCLER messages refresh the list only once.
     */
    private boolean mRecyclerLoaded = false;
    private boolean mLayoutAnimated = false;
    /**
     * When true, the next onRestart leaves the page through onBackPressed and then clears the
     * flag.
     */
    private boolean pendingBackOnRestart;
    /**
     * Each feature card opens its screen and then finishes this page; an ad card only finishes it,
     * and unknown types do nothing. Only the anti-virus card logs a card event before opening.
     */
    private ResultItem.OnChangeListener cardListener = new ResultItem.OnChangeListener() {

        @Override
        public void onItemClick(ResultItem card) {
            switch (card.getType()) {
                case RESULT_TYPE_ANTI_VIRUS:
                    ScreenAnalytics.logCardEvent(adFromSource,
                            "Antivirus",
                            "Antivirus",
                            "3020003",
                            AdHelper.getSourceTag(CommonResultNewActivity.this,
                                    305), "PV", "BigCard");

                    openAntiVirus();
                    finish();
                    break;

                case RESULT_TYPE_JUNK_CLEANER:
                    openJunkCleaner();
                    finish();
                    break;

                case RESULT_TYPE_APP_LOCK:
                    openAppLock();
                    finish();
                    break;

                case RESULT_TYPE_POWER_SAVER:
                    openPowerSaver();
                    finish();
                    break;

                case RESULT_TYPE_NOTIFICATION_CLEANER:
                    openNotificationCleaner();
                    finish();
                    break;

                case RESULT_TYPE_MEMORY_BOOST:
                    openMemoryBoost();
                    finish();
                    break;

                case RESULT_TYPE_CPU_COOLER:
                    openCpuCooler();
                    finish();
                    break;

                case RESULT_TYPE_WHATSAPP_CLEANER:
                    openWhatsAppCleaner();
                    finish();
                    break;

                case RESULT_TYPE_FACEBOOK_CLEANER:
                    openFacebookCleaner();
                    finish();
                    break;

                case RESULT_TYPE_AD:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Later calls return at once, and the flag is set even if the list view is absent.
     */
    private void loadRecycler() {
        if (mRecyclerLoaded) {
            return;
        }
        mRecyclerLoaded = true;
        if (resultRecyclerView != null) {
            resultRecyclerView.refresh();
        }
    }

    /**
     * Prefers an ad already cached for this page type; otherwise it starts a fresh ad load and
     * returns the next feature card, which may be null. Either card gets cardListener so taps
     * reach the switch above.
     */
    private ResultItem obtainCard(int type) {
        NativeAdWrapper adWrapper = AdHelper.getInstance().getCachedAd(type);
        if (adWrapper != null) {
            AdResultItem card = new AdResultItem();
            card.nativeAd = adWrapper;
            card.listener = cardListener;
            return card;
        } else {
            // The load starts before the feature card is picked; if it succeeds, onAdLoaded
            // replaces that card.
            loadAds();

            ResultItem card = ResultDataManager.getInstance().nextCard(this, type);
            if (card != null) {
                card.listener = cardListener;
            }
            return card;
        }
    }

    private void openCpuCooler() {
        final Intent intent = new Intent(this, CpuScanActivity.class);
        // CLEAR_TOP brings an existing CpuScanActivity to the front and drops the activities above
        // it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("temp", -1f);
        intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "ResultPage");
        intent.putExtra("from", 1);
        startActivity(intent);

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "Cpu Cooler");
    }

    private void openFacebookCleaner() {
        // When the static cleaner entry is null nothing is started, but the open is still logged
        // and the card still finishes the page.
        if (CleanerHomeFragment.facebookCleaner != null) {
            Intent intent = new Intent(this, AppCleanActivity.class);
            ActionTracker.getInstance().track(CleanerHomeFragment.facebookCleaner.group);
            startActivity(intent);
        }

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()), "Facebook Cleaner");
    }

    private void openWhatsAppCleaner() {
        // Same pattern as the Facebook case: the tracked group comes from the static entry, and
        // the open is logged either way.
        if (CleanerHomeFragment.whatsAppCleaner != null) {
            Intent intent = new Intent(this, AppCleanActivity.class);
            ActionTracker.getInstance().track(CleanerHomeFragment.whatsAppCleaner.group);
            startActivity(intent);
        }

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()), "WhatsApp Cleaner");
    }

    private void openJunkCleaner() {
        Intent intent = new Intent(this, RubbishCleanScanActivity.class);
        intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "ResultPage");
        startActivity(intent);

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "Junk Files");
    }

    private void openAntiVirus() {
        AntiVirusFastScanActivity.start(this, "Result Page", adFromSource);

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "Anti Virus");
    }

    private void openNotificationCleaner() {
        NotificationHelper.openNotificationCleaner(this);
        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()), "Notification Cleaner");
    }

    private void openMemoryBoost() {
        Intent intent = new Intent(this, NotificationBoostActivity.class);
        startActivity(intent);

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "Memory Boost");
    }

    private void openAppLock() {
        AppLockMainActivity2.start(this);

        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "App Lock");
    }

    private void openPowerSaver() {
        ScreenAnalytics.logOpenFeature(ResultViewFactory.getCategoryName(getResultType()),
                "Power Saver");
    }
    /**
     * Together with lastAdShowTime, these throttle ad reloads on resume.
     */
    private boolean mAdShownBefore = false;
    private long lastAdShowTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        // Trace: the first resume only sets mResumedOnce; the second qualifying resume only sets
        // mAdShownBefore; from the third on, ads reload when more than 2000 ms have passed since
        // the last reload. So two resumes 1 s apart reload at most once.
        if (mResumedOnce
                && resultRecyclerView != null
                && shouldShowAd(this)) {
            resumeTime = System.currentTimeMillis();
            if (resumeTime - lastAdShowTime > 2000 && mAdShownBefore) {
                lastAdShowTime = resumeTime;
                loadAds();
                logPageView(getResultType());
            }
            mAdShownBefore = true;
        }
        mResumedOnce = true;
    }

    /**
     * Maps page types to page-view events; types not listed log nothing.
     */
    private void logPageView(int type) {
        switch (type) {
            case 307:
                ScreenAnalytics.logEvent("MemoryBoost", "3020007", "pv_show", "MemoryBoostResultPage", "", "", "", "", "", "");
                break;
            case 302:
                ScreenAnalytics.logEvent("CpuCooler", "3020006", "pv_show", "CpuCoolerResultPage", "", "", "", "", "", "");
                break;
            case 305:
                ScreenAnalytics.logEvent("AntiVirus", "3020003", "pv_show", "VirusResultPage", "", "", "", "", "", "");
                break;
            case 303:
                ScreenAnalytics.logEvent("JunkFiles", "3020002", "pv_show", "JunkFilesResultPage", "", "", "", "", "", "");
                break;

            case 308:
                ScreenAnalytics.logEvent("NotifyCleaner", "3020005", "pv_show", "NotifyCleanerResultPage", "", "", "", "", "", "");
                break;

            case 315:
                ScreenAnalytics.logEvent("FullScan", "3020004", "pv_show", "FullScanResultPage", "", "", "", "", "", "");
                break;
            default:
                break;
        }
    }

    private long resumeTime = 0;

    /**
     * Default unit ids come from AdHelper and can be overridden by config; an empty config value
     * falls back to the default. Each call destroys and replaces mAdLoader, and onDestroy destroys
     * the current one.
     */
    private void loadAds() {
        // The config key for each unit comes from AdHelper for this page type, and the AdHelper id
        // is also passed as the default value.
        String adUnitId = AdHelper.getInstance().getUnitId(getResultType());
        String adUnitIdFromConfig = PropConfig.getString(this, "juhe_result_ads_config.prop", AdHelper.getInstance().getUnitIdKey(getResultType()), adUnitId);

        String secondUnitId = AdHelper.getInstance().getSecondUnitId(getResultType());

        String secondUnitConfig = PropConfig.getString(this, "juhe_result_ads_config.prop", AdHelper.getInstance().getSecondUnitIdKey(getResultType()), secondUnitId);

        if (TextUtils.isEmpty(adUnitIdFromConfig)) {
            adUnitIdFromConfig = adUnitId;
        }

        if (TextUtils.isEmpty(secondUnitConfig)) {
            secondUnitConfig = secondUnitId;
        }

        AdLoadConfig config = new AdLoadConfig.LoadConfigBuilder(AdType.NATIVE_TYPE_156_100)
                .setLoadMode(1)
                .setFlags(32)
                .build();
        if (mAdLoader != null) {
            mAdLoader.destroy();
        }
        mAdLoader = new AdWrapper(getApplicationContext().getApplicationContext(), adUnitIdFromConfig, secondUnitConfig, config);
        // Callbacks report into this activity; onAdLoaded rebuilds the shown card.
        mAdLoader.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(AdError error, AdItem detailItem) {
                if (detailItem != null) {
                    String adId = detailItem.getAdPid();
                    String adTitle = detailItem.getAdName();
                    String adNetworkName = detailItem.getSimpleName();
                    String adChoice = detailItem.getAdAlias();
                    // On failure the error code is logged in the slot where a successful load logs
                    // "-1".
                    String sourceName = error.code;
                    AdHelper.logAdEvent(getResultType(), sourceName, adId, adTitle, adNetworkName, adChoice);
                }
            }

            @Override
            public void onAdLoaded(NativeAdWrapper nativeAdWrapper, boolean fromCache) {
                if (nativeAdWrapper != null) {
                    AdResultItem adCard = new AdResultItem();
                    adCard.nativeAd = nativeAdWrapper;
                    adCard.listener = cardListener;
                    mResultCard = adCard;
                    resultType = adCard.getType();

                    if (mResultCard == null) {
                        handler.sendEmptyMessage(MSG_SHOW_NO_AD);
                    } else {
                        handler.removeMessages(MSG_SHOW_NO_AD);
                        noShowImage.setVisibility(View.GONE);
                        arcImage.setVisibility(View.VISIBLE);
                        resultRecyclerView.setVisibility(View.VISIBLE);
                        resultRecyclerView.refresh();
                    }
                    if (nativeAdWrapper != null) {

                        String adId = nativeAdWrapper.getUnitId();
                        String title = nativeAdWrapper.getTitle();
                        String adNetworkName = nativeAdWrapper.getSourceTag();
                        String adChoice = nativeAdWrapper.getSourceTypeTag();
                        AdHelper.logAdEvent(getResultType(), "-1", adId, title, adNetworkName, adChoice);
                        // Read-then-write increment: a stored count of 2 becomes 3, which is the
                        // count at which shouldShowAd begins to depend on install age.
                        PrefHelper.putInt(CommonResultNewActivity.this, RESULT_SHOW_AD_COUNT, PrefHelper.getInt(CommonResultNewActivity.this, RESULT_SHOW_AD_COUNT, 0) + 1);
                    }
                }
            }

            @Override
            public void onAdClicked(AdItem detailItem) {
                if (detailItem != null) {
                    String adId = detailItem.getAdPid();
                    String adNetworkName = detailItem.getSimpleName();
                    String title = detailItem.getAdName();
                    AdHelper.logAdClick(getResultType(), "", adId, adNetworkName, title);
                }
            }
        });
        mAdLoader.load();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (pendingBackOnRestart) {
            onBackPressed();
            pendingBackOnRestart = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sBackPressed = true;
        AdHelper.getInstance().onPageExit(getResultType());
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the intent is null, backToHome keeps its field default of false.
     */
    protected void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            backToHome = intent.getBooleanExtra("backToHome", true);
        }
        handleIntent(intent);
    }

    /**
     * Back action
     */
    @Override
    public void onClick(View v) {
        // Only the back button registers this listener in the shown code.
        int viewId = v.getId();
        if (viewId == R.id.layout_common_result_back) {
            onBackClicked();
        }
    }

    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public boolean shouldUseAnim() {
        return super.shouldUseAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAnimation != null) {
            mAnimation.cancel();
        }

        // Clearing all messages keeps a delayed MSG_SHOW_RECYCLER or MSG_SHOW_NO_AD from touching
        // views after destroy.
        handler.removeCallbacksAndMessages(null);

        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }

        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }

        if (mAdLoader != null) {
            mAdLoader.destroy();
        }

        // Runs after the loader is destroyed, so the ad teardown happens in that order.
        AdHelper.getInstance().release();

        EventBusHolder.getDefault().unregister(this);

        InterstitialManager.getInstance(AppConfig.getContext()).showAd(2, null);

        // The web view is detached from its parent before it is blanked, stopped, stripped of its
        // clients and destroyed, and the field is nulled so later calls skip it.
        if (newsWebView != null) {
            // 移除所有历史记录、清除已访问链接列表
            newsWebView.clearHistory();

            // 从视图中移除当前WebView对象并销毁页面
            ((ViewGroup) newsWebView.getParent()).removeView(newsWebView);
            newsWebView.loadUrl("about:blank");
            newsWebView.stopLoading();
            newsWebView.setWebChromeClient(null);
            newsWebView.setWebViewClient(null);
            newsWebView.destroy();
            newsWebView = null;
        }
    }

    @Override
    public boolean isTransitionDisabled() {
        // Transitions count as disabled whenever TransitionUtils reports no support.
        return !TransitionUtils.isSupported();
    }

    /**
     * Returns false only when the switch is "1", the install is younger than the configured hours
     * and at least 3 ads have loaded. Example: 24 hours, installed 5 h ago, count 3 gives false;
     * installed 30 h ago gives true. Hours use integer division, so 23 h 59 m counts as 23.
     */
    private boolean shouldShowAd(Context context) {
        String protectSwitch = PropConfig.getString(this, "result_ads_config.prop",
                RESULT_AD_PROTECT_SWITCH, "1");
        //关闭开关或不是新用户
        if (!protectSwitch.equals("1")
                || PropConfig.getInt(this, "result_ads_config.prop",
                RESULT_AD_PROTECT_HOUR, 24) <= (System.currentTimeMillis() - AppUtils.getInstallTime(context)) / (1000 * 60 * 60)
                || PrefHelper.getInt(context, RESULT_SHOW_AD_COUNT, 0) < 3) {
            return true;
        }
        return false;
    }
}
