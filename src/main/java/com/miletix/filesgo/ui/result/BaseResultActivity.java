/*
 * Builds the shared result screen, which subclasses fill in through parseIntent, initViews and
 * getResultType. onCreate reads the intent, binds the header, list and mask views, and may show a
 * share row. It then queues message 103 on the handler so the list is refreshed once, either after
 * the shared-element enter transition ends or after a delay. The list callback appends one card
 * from ResultDataManager, and tapping that card goes through scanListener to another feature
 * screen and closes this one. onResume limits how often page views are reported, and onDestroy
 * stops animators, clears queued messages and tears down the WebView.
 */
package com.miletix.filesgo.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.PropConfig;
import clean.ActionTracker;
import clean.Analytics;
import clean.AnimatorUtils;
import clean.CleanerHomeFragment;
import clean.InstallTimeUtils;
import clean.ListItem;
import clean.NotificationHelper;
import clean.ResultReporter;
import clean.ShareDialogFragment;
import clean.DefaultSharedPrefs;
import clean.TransitionHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.selritec.scanner.base.RubbishCleanScanActivity;
import com.selritec.scanner.base.ScannerBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能结果页基类。
 */
public abstract class BaseResultActivity extends ScannerBaseActivity
        implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever the returned result reports
     * isSupported, the method returns early, returning that result where it has one, and its own
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance. onCreate sets it to true once the list callback
     * is attached, and onViewDidCreate sets it back to false when the list builds its data.
     */
    public static boolean layoutReady;
    /**
     * Static and set to true in onBackPressed just before finish. Nothing in this class clears it,
     * so it stays readable after the activity is gone.
     */
    public static boolean interAdPending;
    protected ImageView backButton;
    protected LinearLayout textContainer;
    protected TextView titleText;
    protected TextView contentText;
    protected TextView middleText;
    protected ImageView goIcon;
    protected RelativeLayout maskLayout;
    protected TextView markText;
    protected RelativeLayout leftLayout;
    protected TextView leftText;
    protected ImageView leftButton;
    protected ImageView arcImage;
    protected ImageView noShowImage;
    protected WebView webView;
    /**
     * Read when building view holders and when launching the anti-virus scan. This class only
     * reads it and never assigns it.
     */
    public String sourceTag;
    /**
     * Slides the mask in from the right. It is created in startAnimations and cancelled in
     * onDestroy if it is still running.
     */
    ObjectAnimator maskAnimator;
    /**
     * Shakes the left button. It starts only when maskAnimator ends.
     */
    ObjectAnimator buttonAnimator;
    ShareDialogFragment shareDialog;
    private CommonRecyclerView recyclerView;
    /**
     * Card built by createResultItem. A null value sends message 104, which switches the page to
     * its empty state.
     */
    private ListItem resultItem;
    /**
     * Stays false until the first onResume finishes, so the resume straight after onCreate is
     * never counted as a page view.
     */
    private boolean hasResumed = false;
    /**
     * Guards startList. Message 103 can be queued more than once: as a fallback in onCreate and
     * again when the shared element ends. Only the first one refreshes the list.
     */
    private boolean animationStarted = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * messages below run on that thread and may touch views.
     */
    protected Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 22056, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Message codes: 101 closes the page the same way as back, 103 starts the list, 104
            // shows the empty state. Any other code is ignored.
            int what = msg.what;
            if (what != 101) {
                if (what == 103) {
                    startList();
                } else if (what == 104) {
                    // Empty state. The no-show image appears, the arc hides, and the list becomes
                    // INVISIBLE, which keeps its layout space rather than collapsing it.
                    noShowImage.setVisibility(View.VISIBLE);
                    arcImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            } else {
                onBackPressed();
            }
        }
    };
    /**
     * Taken from the last AnimationHolder event so onDestroy can cancel it.
     */
    private Animation pendingAnimation;
    /**
     * Ensures the bottom-to-up layout animation is installed on the list only once, on the first
     * view holder created.
     */
    private boolean layoutAnimated = false;
    private final CommonRecyclerView.Callback adapterListener = new CommonRecyclerView.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, parent, new Integer(viewType)}, this, changeQuickRedirect, false, 22044, new Class[]{Context.class, ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (proxyResult.isSupported) {
                return (RecyclerView.ViewHolder) proxyResult.result;
            }
            // Setting the layout animation here, before the first holder is returned, lets the
            // first batch of rows animate in.
            if (!layoutAnimated) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layoutanim_bottom_to_up);
                recyclerView.setLayoutAnimation(controller);
                layoutAnimated = true;
            }
            // The holder depends on the view type, sourceTag, the last result type stored
            // statically on ResultCommonTransitionActivity, and this page's own type.
            return ResultViewFactory.createViewHolder(context, parent, viewType, sourceTag, ResultCommonTransitionActivity.lastResultType, getResultType());
        }

        @Override
        public void onViewDidCreate(List<ListItem> data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22045, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Runs when the list builds its data. It appends this page's single card after
            // whatever the list already holds.
            layoutReady = false;
            data.add(resultItem);
        }
    };
    /**
     * Maps the tapped card's type to the screen it opens. Each listed type launches its screen and
     * then finishes this page. Types that are not listed, such as 3, leave the page open.
     */
    private final ResultItem.OnChangeListener scanListener = new ResultItem.OnChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(ResultItem item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 22052, new Class[]{ResultItem.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (item.getType()) {
                case 1:
                    openAntiVirus();
                    finish();
                    break;
                case 2:
                    openNotificationCleaner();
                    finish();
                    break;
                case 4:
                    openJunkClean();
                    finish();
                    break;
                case 5:
                    openMemoryBoost();
                    finish();
                    break;
                case 6:
                    openCpuCooler();
                    finish();
                    break;
                case 7:
                    openPowerSaver();
                    finish();
                    break;
                case 8:
                    openWhatsAppCleaner();
                    finish();
                    break;
                case 9:
                    openFacebookCleaner();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * When true, returning to this activity through onRestart closes it at once. The flag is then
     * reset.
     */
    private boolean backOnRestart = false;
    private boolean resumeCounted = false;
    /**
     * Time of the last reported page view. It starts at 0, so the first time gap measured is very
     * large.
     */
    private long lastResumeTime = 0;
    private long currentResumeTime = 0;
    private boolean pendingFlag = false;

    /**
     * Called from onCreate before setContentView, so implementations must not touch any views
     * here.
     */
    public abstract void parseIntent(Intent intent);

    /**
     * Called after every view field is bound and the list refresh is scheduled, but before the
     * list callback and back click listener are set.
     */
    abstract public void initViews();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22004, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Parsing the intent first lets subclass fields that come from it be set before
        // getResultType is first used further down.
        readIntent();
        if (handler != null) {
            handler.sendEmptyMessage(102);
        }
        EventBus.getDefault().a(this);

        setContentView(R.layout.activity_common_result_new);
        setStatusBarColor(
                this.getResources().getColor(R.color.color_main)
        );
        backButton = findViewById(R.id.layout_common_result_back);
        textContainer = findViewById(R.id.layout_common_result_text_ll);
        ResultReporter.setTransitionName(textContainer, "RESULT");
        titleText = findViewById(R.id.layout_common_result_text_title);
        contentText = findViewById(R.id.layout_common_result_text_content);
        middleText = findViewById(R.id.layout_common_result_text_middle);
        goIcon = findViewById(R.id.layout_common_result_text_icongo);

        leftLayout = findViewById(R.id.layout_common_left_ll);
        leftText = findViewById(R.id.layout_common_left_text);
        leftButton = findViewById(R.id.layout_common_left_btn);
        maskLayout = findViewById(R.id.layout_common_mask_rl);
        markText = findViewById(R.id.layout_common_mark_text);
        recyclerView = findViewById(R.id.layout_common_result_rl);
        arcImage = findViewById(R.id.result_arc);
        noShowImage = findViewById(R.id.result_no_show);
        ResultReporter.setTransitionName(recyclerView, "CONTENT");

        int resultType = getResultType();
        // The share row is considered only for types 303, 307 and 305. It appears only when
        // App.wxApi exists, both the app id and the link are non-empty, and the enable flag equals
        // 1. The flag defaults to 0, so the row stays off unless configured. For every other type
        // the row is hidden outright.
        if (303 == resultType || 307 == resultType
                || 305 == resultType) {
            String appId = PropConfig.getString(getApplicationContext(), "w_c_i_d.prop", "we_chat_id", "");
            int enable = PropConfig.getInt(getApplicationContext(), "w_c_i_d.prop", "rubbish_result_share_enable", 0);
            String url = PropConfig.getString(getApplicationContext(), "w_c_i_d.prop", "share_link", "");
            if (null != App.wxApi && !TextUtils.isEmpty(appId) && enable == 1 && !TextUtils.isEmpty(url)) {
                findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_share).setOnClickListener(this);
                LottieAnimationView shareAv = findViewById(R.id.lav_share);
                shareAv.a();
            }
        } else {
            findViewById(R.id.ll_share).setVisibility(View.GONE);
        }


        if (TransitionHelper.isSupported()) {
            // Fallback refresh after 300 ms, used in case no shared-element callback arrives.
            handler.sendEmptyMessageDelayed(103, 300);

            // A TransitionSet with no child transitions animates nothing, so only shared elements
            // move on entry.
            TransitionSet transitionSet = new TransitionSet();
            getWindow().setEnterTransition(transitionSet);
            setEnterSharedElementCallback(new SharedElementCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (PatchProxy.proxy(new Object[]{sharedElementNames, sharedElements, sharedElementSnapshots}, this, changeQuickRedirect, false, 22049, new Class[]{List.class, List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Once shared elements start moving, the 300 ms fallback is withdrawn so the
                    // list does not fill in mid-transition.
                    if (handler.hasMessages(103)) {
                        handler.removeMessages(103);
                    }
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (PatchProxy.proxy(new Object[]{sharedElementNames, sharedElements, sharedElementSnapshots}, this, changeQuickRedirect, false, 22050, new Class[]{List.class, List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Re-queues the refresh after the delay TransitionHelper reports for this
                    // window. A duplicate message is harmless because startList runs only once.
                    handler.sendEmptyMessageDelayed(103, TransitionHelper.getEnterDelay(getWindow(), true));
                }
            });
        } else {
            // Without transition support, a single refresh is queued using the non-transition
            // delay.
            handler.sendEmptyMessageDelayed(103, TransitionHelper.getEnterDelay(getWindow(), false));
        }

        initViews();

        recyclerView.setCallback(adapterListener);
        backButton.setOnClickListener(this);
        layoutReady = true;

        // The card is built after the views and callback are ready. Its result comes from
        // ResultDataManager and may be null.
        resultItem = createResultItem(getResultType());
        if (resultItem != null) {
            resultItem.getType();
        }

        onPageCreated();
        if (resultItem == null) {
            // No card means the empty state. This message has no delay, while 103 is delayed.
            handler.sendEmptyMessage(104);
        }
        // Logs the page show under getStatisticsName, which is "ResultPage" unless a subclass
        // overrides it.
        Analytics.logPageShow("ResultPage", getStatisticsName(), null);
    }

    /**
     * POSTING mode runs on the poster's thread. The animation is only stored here and is cancelled
     * in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMain(AnimationHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 22005, new Class[]{AnimationHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        pendingAnimation = holder.getAnimation();
    }

    /**
     * Waits for the mask's first layout so its width is known. The listener removes itself, on API
     * 16 and later, so the setup runs only once. The mask then slides from one full width to the
     * right back to 0 over 700 ms, after a 1500 ms delay.
     */
    public void startAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        maskLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22062, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    maskLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                maskAnimator = AnimatorUtils.ofFloat(maskLayout,
                        View.TRANSLATION_X, maskLayout.getWidth(), 0).setDuration(700);
                maskAnimator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22042, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationStart(animation);
                        // The mask is made visible only when the slide actually begins, not during
                        // the start delay.
                        maskLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22043, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        if (buttonAnimator != null) {
                            // Chains the shake after the slide. Because buttonAnimator is assigned
                            // before maskAnimator starts, it is already set by the time this runs.
                            buttonAnimator.start();
                        }
                    }
                });

                // The shake runs -d, +d, -d, +d over 700 ms, where d is the qb_px_3 dimension in
                // pixels.
                float shakeOffset = getResources().getDimension(R.dimen.qb_px_3);
                buttonAnimator = AnimatorUtils.ofFloat(leftButton,
                        View.TRANSLATION_X, -shakeOffset, shakeOffset, -shakeOffset, shakeOffset).setDuration(700);
                maskAnimator.setStartDelay(1500);
                maskAnimator.start();
            }
        });

    }

    /**
     * 只启动一次列表加载。
     */
    private void startList() {
        // Any call after the first returns here, so recyclerView.refresh runs at most once for
        // each activity.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22007, new Class[0], Void.TYPE).isSupported || animationStarted) {
            return;
        }
        animationStarted = true;

        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    /**
     * Asks ResultDataManager for the next card for this type. A non-null card gets scanListener
     * attached so its taps come back here. A null result is passed on unchanged.
     */
    private ListItem createResultItem(int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22008, new Class[]{Integer.TYPE}, ListItem.class);
        if (proxyResult.isSupported) {
            return (ListItem) proxyResult.result;
        }
        final ResultItem item = ResultDataManager.getInstance().nextCard(this, type);
        if (item != null) {
            item.onChangeListener = scanListener;
        }
        return item;
    }

    private void openCpuCooler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(this, CpuScanActivity.class);
        // CLEAR_TOP means that if CpuScanActivity is already in the task, the activities above it
        // are removed and it is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("temp", -1.0f);
        intent.putExtra("key_statistic_constants_from_source", "ResultPage");
        intent.putExtra("from", 1);
        startActivity(intent);
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Cpu Cooler");
    }

    private void openFacebookCleaner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The screen is launched only when the static Facebook cleaner on CleanerHomeFragment
        // exists. Its clean type is handed to ActionTracker before launch. The click is logged
        // either way.
        if (CleanerHomeFragment.facebookCleaner != null) {
            Intent intent = new Intent(this, AppCleanActivity.class);
            ActionTracker.getInstance().setCleanType(CleanerHomeFragment.facebookCleaner.cleanType);
            startActivity(intent);
        }
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Facebook Cleaner");
    }

    private void openWhatsAppCleaner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same pattern as the Facebook card, using the WhatsApp cleaner. The click is logged even
        // when nothing is launched.
        if (CleanerHomeFragment.whatsAppCleaner != null) {
            Intent intent = new Intent(this, AppCleanActivity.class);
            ActionTracker.getInstance().setCleanType(CleanerHomeFragment.whatsAppCleaner.cleanType);
            startActivity(intent);
        }
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "WhatsApp Cleaner");
    }

    private void openJunkClean() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(this, RubbishCleanScanActivity.class);
        intent.putExtra("key_statistic_constants_from_source", "ResultPage");
        startActivity(intent);
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Junk Files");
    }

    private void openAntiVirus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes this page's sourceTag so the scan screen receives the same source value.
        AntiVirusFastScanActivity.startFromActivity(this, "Result Page", sourceTag);
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Anti Virus");
    }

    private void openNotificationCleaner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NotificationHelper.openNotificationCleaner(this);
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Notification Cleaner");
    }

    private void openMemoryBoost() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startActivity(new Intent(this, NotificationBoostActivity.class));
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Memory Boost");
    }

    private void openPowerSaver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Analytics.logCardClick(ResultViewFactory.getCategoryName(getResultType()), "Power Saver");
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Steps for counting a later resume: hasResumed is true, the list exists, and shouldShowAd
        // passes.
        if (hasResumed && recyclerView != null && shouldShowAd(this)) {
            currentResumeTime = System.currentTimeMillis();
            // Example with lastResumeTime at 0. At t=5000 the gap is 5000, but resumeCounted is
            // still false, so nothing is reported. At t=6000 the gap is 6000, so a view is
            // reported and lastResumeTime becomes 6000. At t=7000 the gap is 1000, so nothing is
            // reported.
            if ((currentResumeTime - lastResumeTime) > 2000) {
                if (resumeCounted) {
                    lastResumeTime = currentResumeTime;
                    reportPageView(getResultType());
                }
            }
            resumeCounted = true;
        }
        hasResumed = true;
    }

    /**
     * Only six result types map to a page-view event. Any other type logs nothing.
     */
    private void reportPageView(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 22019, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (type) {
            case 303:
                Analytics.logEvent("JunkFiles", "3020002", "pv_show",
                        "JunkFilesResultPage", "", "", "", "", "", "");
                break;
            case 315:
                Analytics.logEvent("FullScan", "3020004", "pv_show",
                        "FullScanResultPage", "", "", "", "", "", "");
                break;
            case 305:
                Analytics.logEvent("AntiVirus", "3020003", "pv_show",
                        "VirusResultPage", "", "", "", "", "", "");
                break;
            case 307:
                Analytics.logEvent("MemoryBoost", "3020007", "pv_show",
                        "MemoryBoostResultPage", "", "", "", "", "", "");
                break;
            case 308:
                Analytics.logEvent("NotifyCleaner", "3020005", "pv_show",
                        "NotifyCleanerResultPage", "", "", "", "", "", "");
                break;
            case 302:
                Analytics.logEvent("CpuCooler", "3020006", "pv_show",
                        "CpuCoolerResultPage", "", "", "", "", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        if (backOnRestart) {
            // onBackPressed finishes the page. The flag is cleared afterwards so later restarts of
            // a new instance are unaffected.
            onBackPressed();
            backOnRestart = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PropConfig.getInt(this,
                "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0);
        // super.onBackPressed is not called. The page closes only through finish, after this
        // static flag is set.
        interAdPending = true;
        finish();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    public void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Intent intent = getIntent();
        // Hands the launching intent to the subclass. onCreate calls this before any view exists.
        parseIntent(intent);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 22024, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.layout_common_result_back) {
            goBack();
        } else if (id == R.id.ll_share) {
            // The share dialog is created on the first tap and reused afterwards. It is shown
            // under the class's simple name as its fragment tag.
            if (null == shareDialog) {
                shareDialog = ShareDialogFragment.newInstance();
            }
            shareDialog.show(getSupportFragmentManager(), BaseResultActivity.class.getSimpleName());
            int resultType = getResultType();
            // The share action is logged only for the three types that can show the share row. Any
            // other type logs nothing.
            if (303 == resultType) {
                Analytics.logAction(null, "share_clean_event_weixin", null);
            } else if (307 == resultType) {
                Analytics.logAction(null, "share_boost_event_weixin", null);
            } else if (305 == resultType) {
                Analytics.logAction(null, "share_antivirus_event_weixin", null);
            }
        }
    }

    /**
     * 返回上一页面
     */
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Routes the header back button through the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();

        if (pendingAnimation != null) {
            pendingAnimation.cancel();
        }
        // Clearing every queued message stops a delayed 103 or 104 from touching views after
        // destroy.
        handler.removeCallbacksAndMessages(null);

        // Only animators that are still running are cancelled. A null or finished animator is left
        // alone.
        if (maskAnimator != null && maskAnimator.isRunning()) {
            maskAnimator.cancel();
        }

        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            buttonAnimator.cancel();
        }
        EventBus.getDefault().b(this);
        // Runs only when a subclass has assigned webView. The view is detached from its parent,
        // switched to a blank page, stopped, has its clients cleared, and is then destroyed and
        // released.
        if (webView != null) {
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Drives the share row, the card choice, analytics and view holder selection. onCreate first
     * calls it right after readIntent.
     */
    public abstract int getResultType();

    @Override
    public String getPageName() {
        return "ResultPage";
    }

    /**
     * Default statistics name used by the page-show log in onCreate. Subclasses can override it.
     */
    public String getStatisticsName() {
        return "ResultPage";
    }

    @Override
    public boolean isStatusBarImmersive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22027, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : super.isStatusBarImmersive();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean useDefaultTransition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22028, new Class[0], Boolean.TYPE);
        // Returns true only when TransitionHelper reports no transition support, which matches the
        // non-transition branch in onCreate.
        return proxyResult.isSupported ? (Boolean) proxyResult.result : !TransitionHelper.isSupported();
    }

    /**
     * When the protect switch equals "1", which is the default, this returns true if the whole
     * hours since first install reach the threshold (default 24), or if the stored count is under
     * 3. For example, 23 h 59 m truncates to 23, so with a threshold of 24 and a count of 5 it
     * returns false. Any other switch value returns true.
     */
    private boolean shouldShowAd(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22030, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String adOn = PropConfig.getString(this, "result_ads_config.prop", "result_ad_protect_switch", "1");
        if (adOn.equals("1")) {
            int adOnTime = PropConfig.getInt(this, "result_ads_config.prop", "result_ad_protect_hour", 24);
            long currentTime = System.currentTimeMillis() - InstallTimeUtils.getFirstInstallTime(context);
            long hour = currentTime / (1000 * 60 * 60);
            if (adOnTime <= hour || DefaultSharedPrefs.getInt(context, "result_show_ad_count", 0) < 3) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from the scanListener cases, onBackPressed, goBack and message 101. Every branch
        // ends in super.finish().
        int val = PropConfig.getInt(this,
                "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0);
        if (val == 1) {
            super.finish();
        } else {
            super.finish();
        }
    }
}
