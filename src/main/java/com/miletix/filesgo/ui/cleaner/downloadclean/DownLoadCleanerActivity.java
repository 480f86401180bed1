package com.miletix.filesgo.ui.cleaner.downloadclean;

import android.os.Bundle;
import android.text.TextUtils;

import clean.Analytics2;
import clean.BaseListFragment;
import clean.CacheHelper;
import clean.DiscoveryGroupFragment;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
            Analytics2.report(key);
        }
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_download");
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> map, List<BaseListFragment> data) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : map.entrySet()) {
            data.add(DiscoveryGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }
}
