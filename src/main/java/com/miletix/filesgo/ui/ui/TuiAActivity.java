package com.miletix.filesgo.ui.ui;

import android.os.Bundle;

import clean.ScreenAnalytics;

import com.miletix.filesgo.ui.web.WebActivity;

/**
 * The TuiA activity page: the signed address comes in "TUI_A_AD_URL", its dot name in "ad_type".
 */
public class TuiAActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("TUI_A_AD_URL"));
        super.onCreate(savedInstanceState);
        ScreenAnalytics.logShow("TuiAPage", getIntent().getStringExtra("ad_type"));
    }
}
