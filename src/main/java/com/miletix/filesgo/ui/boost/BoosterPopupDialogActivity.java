/*
 * Shows a transparent popup after a boost, with a result title, a Lottie end animation and an ad
 * area filled with a native ad requested under id 327. launchPopup starts it through a
 * PendingIntent carrying the freed-memory text, and onCreate turns that text into the title.
 * onStart schedules the animation and requests the ad; the ad callbacks only store what arrives
 * and post a message, and BoosterHandler does the view work on the main thread. onStop clears
 * pending messages and releases the ad helper, and onDestroy detaches the animation and closes any
 * held ad. reportAdEvent turns impressions and clicks on the rendered ad into stats events.
 */
package com.miletix.filesgo.ui.boost;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clean.AdEventListener;
import clean.AdHelper;
import clean.NativeAdLoadCallback;
import clean.CachedAdLoadCallback;
import clean.AdViewBinder;
import clean.AppContextHolder;
import clean.NativeAdWrapper;
import clean.CacheableAd;
import clean.NativeRenderOptions;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.augeapps.locker.sdk.WidthObservableFrameLayout;
import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 加速结果弹窗广告
 */

public class BoosterPopupDialogActivity extends BaseActivity implements View.OnClickListener, CachedAdLoadCallback {

    private static final long displayDuration = TimeUnit.SECONDS.toMillis(4);

    private final static int AD_REFRESH = 101;
    private final static int ANIMATION_START = 102;
    private final static int IMAGE_AD_REFRESH = 103;

    /**
     * View updates from ad callbacks and the delayed animation start all pass through this
     * handler; onStop and onDestroy empty its queue.
     */
    private final Handler handler = new BoosterHandler();

    private View endView;
    private LottieAnimationView endAnimationView;
    /**
     * Wrapper handed to the load callback in onStart and rendered by IMAGE_AD_REFRESH.
     */
    private NativeAdWrapper nativeAd;


    private ViewGroup adLayout; // 广告容器
    private View adImageView; // 广告icon
    private long startTime;
    private int resultPercent;
    private String resultText;
    /**
     * Ad delivered through onAdLoaded; compared by identity to skip repeats, and closed when
     * replaced or on destroy.
     */
    private CacheableAd currentAd = null;
    private boolean animationStarted = false;
    private int layoutWidth;

    private int boostPercent;
    private boolean adShown = false;

    /**
     * When true, the width callback uses the tall image ratio and AD_REFRESH renders spsn ads
     * through their spec.
     */
    private boolean spsnMode = false;

    /**
     * Request code 10112 with FLAG_UPDATE_CURRENT makes every launch reuse the same PendingIntent,
     * replacing its extras with the newest text.
     */
    public static void launchPopup(String freeString) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, BoosterPopupDialogActivity.class);
        intent.putExtra("freeString", freeString);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10112, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (Exception e) {
            // The fallback starts the activity directly; FLAG_ACTIVITY_NEW_TASK is required when
            // starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster_popup);
        Intent mIntent = getIntent();
        String freeString = mIntent.getStringExtra("freeString");
        // An empty extra gives the plain optimized title, the optimized string itself is shown
        // unchanged, and any other text is formatted into the finish-title template.
        if (!TextUtils.isEmpty(freeString)) {
            if (!freeString.equals(getString(R.string.string_optimized))) {
                resultText = String.format(Locale.US, getString(R.string.clean_icon_toast_layout_clean_finish_title), freeString);
            } else {
                resultText = freeString;
            }
        } else {
            resultText = getString(R.string.string_optimized);
        }
        // boostPercent falls in 73..88. Above 80, resultPercent is boost minus 25 minus 0..9 (85
        // with a draw of 4 gives 56); otherwise it is boost minus 18 minus 0..6 (76 with 3 gives
        // 55), so both branches land in 47..63.
        Random random = new Random();
        boostPercent = 73 + random.nextInt(16);
        if (boostPercent > 80) {
            resultPercent = boostPercent - 25;
            resultPercent -= random.nextInt(10);
        } else {
            resultPercent = boostPercent - 18;
            resultPercent -= random.nextInt(7);
        }
        initViews();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = SystemClock.elapsedRealtime();
        scheduleAnimationStart();

        // Requests the native ad for id 327. onLoadFailed keeps any non-null wrapper it is given
        // and posts one IMAGE_AD_REFRESH, replacing any still pending, so rendering happens on the
        // handler.
        AdHelper.getInstance().loadAd(327, this, "", new NativeAdLoadCallback() {

            @Override
            public void onLoadFailed(NativeAdWrapper nativeAd) {
                if (nativeAd != null) {
                    BoosterPopupDialogActivity.this.nativeAd = nativeAd;
                }

                handler.removeMessages(IMAGE_AD_REFRESH);
                handler.sendEmptyMessage(IMAGE_AD_REFRESH);
            }

            @Override
            public void onLoadSuccess() {
            }
        }, 32);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the helper and dropping queued messages means no ad render or animation start
        // runs while stopped; onStart schedules the animation and requests the ad again on return.
        AdHelper.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Both close buttons finish the popup; other clicks, including on the end view registered
        // in initViews, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ad_close:
                finish();
                break;
            case R.id.second_close:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onAdLoaded(CacheableAd nativeAd, boolean fromCache) {
        // The same ad delivered twice is ignored, so it is neither closed nor rendered again.
        if (currentAd == nativeAd) {
            return;
        }
        // A different ad replaces the old one, and the old one is closed first so only one is
        // held.
        if (currentAd != null) {
            currentAd.close();
        }
        currentAd = nativeAd;
        // Removing before sending keeps at most one AD_REFRESH queued when ads arrive in quick
        // succession.
        handler.removeMessages(AD_REFRESH);
        handler.sendEmptyMessage(AD_REFRESH);
    }

    @Override
    public void onAdFailed(String errorMessage) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners and the running animation are detached so the Lottie view keeps no callbacks
        // into this finished activity.
        endAnimationView.removeAllUpdateListeners();
        endAnimationView.removeAllAnimatorListeners();
        endAnimationView.removeAllLottieOnCompositionLoadedListener();
        endAnimationView.cancelAnimation();
        endAnimationView.clearAnimation();
        // An ad still held is closed as the popup closes, then cleared so this path releases it
        // only once.
        if (currentAd != null) {
            currentAd.close();
            currentAd = null;
        }
        // Cleared again here in case a message was posted after onStop.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        findViewById(R.id.second_close).setOnClickListener(this);
        // 高清大图广告预览
        adLayout = findViewById(R.id.pop_ad_layout);
        adImageView = adLayout.findViewById(R.id.iv_listitem_image);

        WidthObservableFrameLayout observableFrameLayout = adLayout.findViewById(R.id.con);
        // Given a width w, sets the ad image height to 1.5 times w in spsn mode and to w*100/156
        // otherwise, so a width of 312 gives 468 or 200 pixels.
        observableFrameLayout.a(new WidthObservableFrameLayout.a() {

            @Override
            public void a(int w) {
                layoutWidth = w;
                if (spsnMode) {
                    adImageView.getLayoutParams().height = (int) (w * 1.5);
                } else {
                    adImageView.getLayoutParams().height = (int) (w * 100.0 / 156.0);
                }

            }
        });
        endView = findViewById(R.id.end);
        endView.setOnClickListener(this);
        endAnimationView = findViewById(R.id.lottie_end);
        loadEndAnimation();
        TextView resultTV = findViewById(R.id.boost_result_title);
        resultTV.setText(resultText);

        TextView resultMsg = findViewById(R.id.boost_result_msg);
        resultMsg.setText(getString(R.string.popup_lock_msg_finish_after));

        TextView endLead = findViewById(R.id.end_lead);
        endLead.setText(R.string.popup_lock_start_lb);
    }

    private void loadEndAnimation() {
        // Images referenced by end_boost_anim.json are looked up in the end_boost_anim assets
        // folder.
        endAnimationView.setImageAssetsFolder("end_boost_anim");
        endAnimationView.setAnimation("end_boost_anim.json");
    }

    /**
     * Posts ANIMATION_START 20 ms later, removing any pending one first, so repeated onStart calls
     * leave a single start queued.
     */
    private void scheduleAnimationStart() {
        handler.removeMessages(ANIMATION_START);
        handler.sendEmptyMessageDelayed(ANIMATION_START, 20);
    }

    class BoosterHandler extends Handler {

        BoosterHandler() {
            // Bound to the main looper so every message below, each of which touches views, runs
            // on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_REFRESH: {
                    // For an spsn ad in spsn mode, the ad's own spec is attached to adLayout with
                    // its image in iv_listitem_image, and the title, description, icon, button,
                    // AdChoices, source and ad-label views are hidden so only the image shows.
                    if (spsnMode && "spsn".equals(currentAd.getAdType())) {
                        currentAd.getSpec().attachTo(adLayout)
                                .setIconId(R.id.iv_listitem_image)
                                .build();
                        findViewById(R.id.tv_listitem_ad_title).setVisibility(View.GONE);
                        findViewById(R.id.tv_listitem_ad_desc).setVisibility(View.GONE);
                        findViewById(R.id.iv_listitem_icon).setVisibility(View.GONE);
                        findViewById(R.id.btn_listitem_creative).setVisibility(View.GONE);
                        findViewById(R.id.adChoice).setVisibility(View.GONE);
                        findViewById(R.id.tv_source_desc_layout).setVisibility(View.GONE);
                        findViewById(R.id.imageView_ad).setVisibility(View.GONE);
                    }
                    adShown = true;
                    break;
                }
                case ANIMATION_START: {
                    animationStarted = true;
                    endAnimationView.playAnimation();
                    break;
                }
                case IMAGE_AD_REFRESH: {
                    // the load callback may deliver no ad
                    if (nativeAd != null && nativeAd.isNative() && adLayout != null) {
                        // Maps each native field to its view inside adLayout before prepare binds
                        // the ad to them.
                        NativeRenderOptions adViewBinder = new NativeRenderOptions.NativeRenderOptionsBuilder(adLayout)
                                .setTitleId(R.id.tv_listitem_ad_title)
                                .setTextId(R.id.tv_listitem_ad_desc)
                                .setIconId(R.id.iv_listitem_icon)
                                .setMediaId(R.id.iv_listitem_image)
                                .setCtaId(R.id.btn_listitem_creative)
                                .setAdChoicesId(R.id.adChoice)
                                .build();
                        nativeAd.prepare(adViewBinder);
                        // The ad's identifiers are read once here and captured by the listener, so
                        // later events report the values read at render time.
                        final String placementId = nativeAd.getPlacementId();
                        final String unitId = nativeAd.getUnitId();
                        final String sourceTypeTag = nativeAd.getSourceTypeTag();
                        final String sourceTag = nativeAd.getSourceTag();
                        StatsReporter.logAdShown("", "", "PopDialog", "FromPopDialog");
                        // Impressions and clicks are reported under result type 327, the only type
                        // reportAdEvent logs; close events are ignored.
                        nativeAd.setEventListener(new AdEventListener() {
                            @Override
                            public void onAdImpression() {
                                reportAdEvent(327, BoosterPopupDialogActivity.this.nativeAd, "ad_impression", placementId, unitId, sourceTag, sourceTypeTag);
                            }

                            @Override
                            public void onAdClicked() {
                                reportAdEvent(327, BoosterPopupDialogActivity.this.nativeAd, "ad_click", placementId, unitId, sourceTag, sourceTypeTag);
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });
                    }
                    break;
                }
            }
        }

    }

    /**
     * Maps the ad's action to a label: browser and other become view, dial stays dial, download
     * becomes install, and any other action leaves it empty. Only resultType 327 produces a log
     * entry; other types return after computing the label.
     */
    public static void reportAdEvent(int resultType, NativeAdWrapper nativeAd, String eventName,
                                     String placementId, String unitId, String sourceTag, String sourceTypeTag) {
        String adStype = "";
        switch (nativeAd.getAdAction()) {
            case TYPE_BROWSER:
                adStype = "view";
                break;
            case TYPE_DIAL:
                adStype = "dial";
                break;
            case TYPE_DOWNLOAD:
                adStype = "install";
                break;
            case TYPE_OTHER:
                adStype = "view";
                break;
            default:
                break;
        }

        if (resultType == 327) {
            StatsReporter.logAdEvent("PopDialog", unitId, eventName, "FromPopDialog", sourceTag, "native", sourceTypeTag, adStype, placementId, "");
        }
    }
}
