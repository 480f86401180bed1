/*
 * Result page that shows the title and summary texts forwarded in the intent extras, with the same
 * sizing and fallback rules as the junk-files result page but without preferences, sharing or an
 * alternate result type. handleIntent fills bottomTitle and bottomContent, and setupViews then
 * reads them.
 */
package com.miletix.filesgo.ui.result;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import clean.CleanStatHelper;

import com.miletix.filesgo.R;

/**
 * 垃圾清理成功页面
 */
public class WhatAPPResultActivity extends CommonResultNewActivity {


    private String bottomTitle , bottomContent;
    boolean deepClean;
    long sysCacheSize;
    private ObjectAnimator iconAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        titleView.setText(bottomTitle);
        if (!TextUtils.isEmpty(bottomTitle) && !bottomTitle.equals(getResources().getString(R.string.string_optimized))) {
            titleView.setTextSize(40);
        }

        CleanStatHelper.recordUsage(this, 3);

        // A missing summary gets fallback text but alpha 0, so it keeps its layout space while
        // hidden.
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


    }

    /**
     * Always 303, whatever the extras hold.
     */
    @Override
    protected int getResultType() {
        return 303;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iconAnimator != null && iconAnimator.isRunning()) {
            iconAnimator.cancel();
        }
    }
}
