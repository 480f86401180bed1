/*
 * Sets up the video-cleaning screen on top of the shared file-cleaner base. It sets the title and,
 * after the base onCreate, a white status bar with dark icons. It also enables selection and turns
 * each rubbish group into one list item.
 */
package com.miletix.filesgo.ui.cleaner.videoclean;

import android.os.Bundle;

import clean.BaseListFragment;
import clean.VideoListItemFactory;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCleanerActivity extends BaseFileCleanerActivity {
    @Override
    public String getTitleText() {
        return getString(R.string.string_videos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> groups, List<BaseListFragment> items) {
        // The counter gives each group its index in HashMap iteration order, which Java leaves
        // unspecified. Items get 0, 1, 2 in whatever order entrySet yields, not in insertion
        // order.
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> pair : groups.entrySet()) {
            items.add(VideoListItemFactory.create(i, pair.getValue()));
            i++;
        }
    }

    @Override
    public boolean isSelectionEnabled() {
        return true;
    }
}
