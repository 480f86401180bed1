package com.miletix.filesgo.ui.cleaner.docclean;

import android.os.Bundle;

import clean.CacheHelper;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

/**
 * The documents of the home scan, one page per folder; the checked ones are deleted.
 */
public class DocCleanerActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_documents);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_document");
    }
}
