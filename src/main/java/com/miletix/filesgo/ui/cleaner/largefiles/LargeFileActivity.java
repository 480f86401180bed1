/*
 * Shows the large files screen, where BaseFileCleanerActivity drives the list and this class
 * supplies the title, turns off sorting, and builds one group fragment per map entry. onCreate
 * sets up the status bar and back button, reports any notification key, and records a timestamp
 * under the video discovery key.
 */
package com.miletix.filesgo.ui.cleaner.largefiles;

import android.os.Bundle;
import android.text.TextUtils;

import clean.ScreenAnalytics;
import clean.BaseListFragment;
import clean.DiscoveryGroupFragment;
import clean.CacheHelper;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LargeFileActivity extends BaseFileCleanerActivity {


    @Override
    public String getPageTitle() {
        return getString(R.string.string_large_files);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBarColor(this.getResources().getColor(R.color.color_white));
        this.setShowBackButton(true);
        // The key is reported only when the launching intent carries a non-empty value.
        String key = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(key)) {
            ScreenAnalytics.report(key);
        }

        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_video");
    }

    @Override
    public boolean supportsSort() {
        // Returns false, so the base screen treats this page as unsortable.
        return false;
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> map, List<BaseListFragment> data) {
        int index = 0;
        Iterator<Map.Entry<String, ListGroupItemForRubbish>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ListGroupItemForRubbish> entry = it.next();
            // Unlike the image cleaner, the group's path is left untouched, and a
            // DiscoveryGroupFragment is used. Indexes follow map iteration order starting at 0.
            data.add(DiscoveryGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }


}
