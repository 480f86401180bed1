package com.selritec.scanner.base;

import android.os.Bundle;

import clean.ScreenAnalytics;

/**
 * Base of the scan, transition and result pages: names the page for the reports and holds the
 * hooks those pages override.
 */
public class BaseActivity extends com.zenlenix.ui.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPageCreated();
    }

    protected void onPageCreated() {
        ScreenAnalytics.logPageShow(getPageName(), isResultPage() ? getResultCardName() : null);
    }

    protected void onViewsReady() {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean isStatusBarImmersive() {
        return true;
    }

    public String getTitleText() {
        return null;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean useDefaultTransition() {
        return true;
    }

    public boolean shouldUseAnim() {
        return false;
    }

    public boolean isResultPage() {
        return false;
    }

    public String getResultCardName() {
        return null;
    }

    public boolean isTransitionDisabled() {
        return false;
    }
}
