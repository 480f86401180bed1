package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.os.Bundle;

import clean.CacheHelper;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

/**
 * The duplicate files (every copy but the first) of the home scan, one page per folder; the
 * checked ones are deleted.
 */
public class DuplicateCleanerActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_duplicate_files);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_duplicate");
    }

    /**
     * Every copy but the first of each content is in the group, so all start checked.
     */
    @Override
    public boolean isSelectionEnabled() {
        return true;
    }
}
