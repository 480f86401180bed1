/*
 * Result screen for memory boost that shows the title and message computed on the boost screen.
 * handleIntent copies the two texts from the intent extras, and setupViews puts them into the base
 * class's title and content views, so handleIntent must have set a non-null title before
 * setupViews runs. onCreate logs the page and its launch source, and the share button opens a
 * single share dialog instance.
 */
package com.miletix.filesgo.ui.boost;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.DensityUtils;
import clean.CleanStatHelper;
import clean.ShareDialogFragment;
import clean.StatsReporter;

import com.miletix.filesgo.ui.result.CommonResultNewActivity;

/**
 * @function 内存加速结果界面
 */
public class NotificationBoostResultActivity extends CommonResultNewActivity {

    private String titleText;
    private String contentText;
    private ObjectAnimator countAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统计需要做这件事情
        StatsReporter.logEvent("RAMresult", "page", null);
        if (getIntent() != null) {
            String source = getIntent().getStringExtra("key_notification");
            // Same source labels as the boost screen: shortcut and widget get their own, and any
            // other non-empty source is logged as HomePage.
            if (!TextUtils.isEmpty(source)) {
                if (source.equals("shortcut_speed_boost")) {
                    StatsReporter.logEvent("ResultPage", "Memory Boost", "CreateBoost");
                } else if (source.equals("widget_speed_boost")) {
                    StatsReporter.logEvent("ResultPage", "Memory Boost", "CreateBoostWidget");
                } else {
                    StatsReporter.logEvent("ResultPage", "Memory Boost", "HomePage");
                }
            }
        }
    }

    @Override
    public void setupViews() {
        titleView.setPadding(0, DensityUtils.dpToPx(getApplicationContext(), 4.0F), 0, DensityUtils.dpToPx(getApplicationContext(), 4.0F));
        titleView.setText(titleText);
        // Any title other than the optimized text, such as a size or a percent, is enlarged to 40.
        if (!titleText.equals(getResources().getString(com.miletix.filesgo.R.string.string_optimized))) {
            titleView.setTextSize(40);
        }
        CleanStatHelper.recordUsage(this, 3);
        // Without a message, a generic cleaned summary is set but kept invisible with alpha 0.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        } else {
            contentView.setAlpha(0);
            contentView.setText(getString(com.miletix.filesgo.R.string.junk_cleaned_summary));
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing intent or missing extras leave both texts null.
        Bundle extra = intent.getExtras();
        if (extra == null) {
            return;
        }
        titleText = extra.getString("commontransition_bottomtitle_text");
        contentText = extra.getString("commontransition_bottomcontent_text");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
        }
    }

    private ShareDialogFragment shareDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.miletix.filesgo.R.id.ll_share) {
            // The dialog is created once and reused; a tap while it is already added does nothing,
            // so it is never shown twice at once.
            if (shareDialog == null) {
                shareDialog = ShareDialogFragment.newInstance();
            }
            if (shareDialog.isAdded()) {
                return;
            }
            shareDialog.show(getSupportFragmentManager(), CommonResultNewActivity.class.getSimpleName());
            StatsReporter.logAction(null, "share_boost_event_weixin", null);
        }
    }

    @Override
    public int getResultType() {
        return 307;
    }

    @Override
    public String getEventName() {
        return "Memory Boost";
    }
}
