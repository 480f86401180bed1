package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.os.Bundle;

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

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> map, List<BaseListFragment> data) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : map.entrySet()) {
            data.add(DiscoveryGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }

    /**
     * Every copy but the first of each content is in the group, so all start checked.
     */
    @Override
    public boolean isSelectionEnabled() {
        return true;
    }
}
