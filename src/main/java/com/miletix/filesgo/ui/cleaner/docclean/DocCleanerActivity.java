package com.miletix.filesgo.ui.cleaner.docclean;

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

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> map, List<BaseListFragment> data) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : map.entrySet()) {
            data.add(DiscoveryGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }
}
