package com.miletix.filesgo.ui.cleaner.audioclean;

import android.os.Bundle;

import clean.CacheHelper;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

/**
 * The audio files of the home scan, one page per folder; the checked ones are deleted.
 */
public class AudioCleanerActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_audios);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_audio");
    }
}
