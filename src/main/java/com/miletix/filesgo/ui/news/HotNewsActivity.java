/*
 * Shows the hot-news screen, using a card layout when launched with from set to card and the
 * default layout otherwise. Page shows and stay durations are logged under the launch source,
 * which defaults to push. onResume stamps a start time and onPause logs the time elapsed since it,
 * so each visible stretch is reported separately. The back button and the back key both open
 * MainActivity and finish this screen.
 */
package com.miletix.filesgo.ui.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import clean.ScreenAnalytics;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

public class HotNewsActivity extends BaseActivity implements View.OnClickListener {
    private long startTime;
    private long endTime;
    public String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            source = extras.getString("from");
            // Both layouts must contain the back view, because initViews looks it up in either
            // case. Any other from value falls through to the default layout, and source still
            // keeps that value for logging.
            if (source != null && !TextUtils.isEmpty(source) && source.equals("card")) {
                setContentView(R.layout.activity_hot_news_main_msn_video);
                initViews();
                return;
            }
        }
        setContentView(R.layout.activity_hot_news);
        initViews();
    }

    private void initViews() {
        setStatusBarStyle(getResources().getColor(R.color.white), true);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        recordStartTime();
        ScreenAnalytics.logPageShow("Hot News", null, source != null ? source : "push");
    }

    @Override
    public void onPause() {
        super.onPause();
        recordStayDuration();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            navigateToMain();
        }
    }

    @Override
    public void onBackPressed() {
        navigateToMain();
    }

    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    protected void setStatusBarStyle(int color, boolean isBlack) {
        Window window = this.getWindow();
        window.setStatusBarColor(color);
        // Below Android M the color is still applied, but the icon flags are skipped, because the
        // light status bar flag needs API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        if (isBlack) { // Black text icon
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else { // White text icon
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 记录开始时间
     */
    public void recordStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 记录停留时间
     */
    public void recordStayDuration() {
        // Elapsed realtime is immune to wall-clock changes. For example, a resume at 10000 ms and
        // a pause at 13500 ms logs 3500. Durations of zero or less are not logged.
        endTime = SystemClock.elapsedRealtime();
        long duration = endTime - startTime;
        if (duration > 0) {
            ScreenAnalytics.logPageStay("Hot News", null, source != null ? source : "push", duration);
        }
    }
}
