/*
 * Shows the images cleaner screen on top of BaseFileCleanerActivity, which supplies the title and
 * sort support and has this class turn each grouped entry into one list fragment. onCreate sets up
 * the white status bar and back button, and reports any notification key it was opened with. It
 * also logs a page view and records a timestamp under the camera-image discovery key.
 */
package com.miletix.filesgo.ui.cleaner.image;

import android.os.Bundle;
import android.text.TextUtils;

import clean.BaseListFragment;
import clean.CacheHelper;
import clean.RubbishItemFragment;
import clean.ScreenAnalytics;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageCleanerActivity extends BaseFileCleanerActivity {

    /**
     * Static list shared outside this instance; onDestroy sets it back to null so the data does
     * not outlive the screen.
     */
    public static List<?> cachedItems;

    @Override
    public String getPageTitle() {
        return getString(R.string.string_images);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBarColor(this.getResources().getColor(R.color.color_white));
        this.setShowBackButton(true);

        // Only a non-empty notification key is reported, so a normal launch without the extra
        // sends nothing here.
        String key = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(key)) {
            ScreenAnalytics.report(key);
        }

        ScreenAnalytics.logPageView("Picturepage", "", "");
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_camera_image");
    }

    @Override
    public boolean supportsSort() {
        return true;
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> itemsMap, List<BaseListFragment> itemsList) {
        int index = 0;
        Iterator<Map.Entry<String, ListGroupItemForRubbish>> it = itemsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ListGroupItemForRubbish> entry = it.next();
            // The map key is copied into the group's path before the fragment is built, so each
            // fragment sees the path it was grouped under.
            entry.getValue().path = entry.getKey();
            // The index counts up in map iteration order, so the first entry gets 0, the second 1,
            // and so on.
            itemsList.add(RubbishItemFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cachedItems = null;
    }
}
