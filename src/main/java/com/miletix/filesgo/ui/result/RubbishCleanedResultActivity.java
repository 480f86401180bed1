/*
 * Result page for type 303, or 507 when the FORM_WEIXIN_PAGE extra is set, built on
 * CommonResultNewActivity. handleIntent reads the texts and flags that the transition page
 * forwards, and setupViews reads those fields, so handleIntent must have run first. onCreate
 * stores two preference values and may show a share entry that opens a dialog.
 */
package com.miletix.filesgo.ui.result;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.PropConfig;
import clean.ShareDialogFragment;
import clean.CleanStatHelper;
import clean.PrefHelper;
import clean.ScreenAnalytics;

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.R;

/**
 * 垃圾清理成功页面
 */
public class RubbishCleanedResultActivity extends CommonResultNewActivity {


    private String bottomTitle , bottomContent;
    boolean deepClean;
    long sysCacheSize;
    private boolean fromWeixinPage;
    private ObjectAnimator iconAnimator;
    private ShareDialogFragment shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefHelper.putLong(this, "sp_home_back_guide_rubbish_time", System.currentTimeMillis());
        PrefHelper.putBoolean(this, "sp_home_back_guide_key_isrubbishcleaned", true);

        // The share entry shows only when the remote value is the string 1; the default of 1 shows
        // it when the config has no such key.
        String showCommonResultShowShare = PropConfig.getString(this,
                "common_result_priority.prop", "share_clean_event_weixin", "1");
        if ("1".equals(showCommonResultShowShare)) {
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share).setOnClickListener(this);
            // 开始动画
            LottieAnimationView shareLottieView = findViewById(R.id.lav_share);
            shareLottieView.playAnimation();
        }
    }

    @Override
    public void setupViews() {
        titleView.setText(bottomTitle);
        // Any non-empty title other than the string_optimized text is enlarged to 40; the
        // optimized text keeps the layout size.
        if (!TextUtils.isEmpty(bottomTitle) && !bottomTitle.equals(getResources().getString(R.string.string_optimized))) {
            titleView.setTextSize(40);
        }

        CleanStatHelper.recordUsage(this, 3);
        // A missing summary still gets fallback text but is made fully transparent, so it keeps
        // its space without being seen.
        if (TextUtils.isEmpty(bottomContent)) {
            contentView.setAlpha(0);
            contentView.setText(getString(R.string.junk_cleaned_summary));
        } else {
            contentView.setText(bottomContent);
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        bottomTitle = bundle.getString("commontransition_bottomtitle_text");
        bottomContent = bundle.getString("commontransition_bottomcontent_text");
        deepClean = getIntent().getBooleanExtra("key_extra_is_deep_clean", false);
        sysCacheSize = bundle.getLong("BUNDLE_SYS_CACHE_SIZE", 0L);
        // The transition page sets this to JunkFilesResultPage when it opens this activity.
        adFromSource = bundle.getString("AD_FROM_SOURCE");

        fromWeixinPage = bundle.getBoolean("FORM_WEIXIN_PAGE", false);


    }

    @Override
    protected int getResultType() {
        // The FORM_WEIXIN_PAGE extra switches the result type from 303 to 507.
        if (fromWeixinPage) {
            return 507;
        }
        return 303;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iconAnimator != null && iconAnimator.isRunning()) {
            iconAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_share) {
            // The dialog is created once and reused; the isAdded check stops a second tap from
            // showing it twice.
            if (shareDialog == null) {
                shareDialog = ShareDialogFragment.newInstance();
            }
            if (shareDialog.isAdded()) {
                return;
            }
            // 弹出分享dialog
            shareDialog.show(getSupportFragmentManager(), CommonResultNewActivity.class.getSimpleName());

            ScreenAnalytics.logSimpleEvent(null, "share_clean_event_weixin", null);
        }
    }

    @Override
    protected String getEventName() {
        return "Junk Files";
    }

    @Override
    public String getPageName() {
        return "ResultPage";
    }
}
