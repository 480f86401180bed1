package com.miletix.filesgo.ui.cleaner.downloadclean;

import android.os.Bundle;
import android.text.TextUtils;

import clean.ScreenAnalytics;
import clean.CacheHelper;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

/**
 * The downloaded files of the home scan, one page per folder; the checked ones are deleted.
 */
public class DownLoadCleanerActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_downloaded_files);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
        String key = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(key)) {
            ScreenAnalytics.report(key);
        }
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_download");
    }
}
