/*
 * Shows the low-resolution images screen on BaseFileCleanerActivity. It supplies the title, builds
 * one RubbishGroupFragment per grouped entry, and reports sort support from the inherited
 * sortEnabled flag. It overrides showTipView so a one-time hint is shown until the user taps its
 * action, with that tap saved in preferences. The tip views it toggles come from the base class.
 */
package com.miletix.filesgo.ui.cleaner.lowimageclean;

import android.os.Bundle;
import android.view.View;

import clean.BaseListFragment;
import clean.RubbishGroupFragment;
import clean.PrefHelper;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LowImageActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_low_resolution_images);
    }

    @Override
    public void showTipView(){
        // The saved flag defaults to false, so the hint appears on the first visit and on every
        // visit until the action is tapped.
        boolean hadShow = PrefHelper.getBoolean(getApplicationContext(),"low_image_tips",false);
        if (!hadShow){
            // Until the tap, the tip content is hidden and the hint is shown; tapping reverses
            // both and saves the flag, so later visits skip this branch.
            tipContent.setVisibility(View.GONE);
            tipHint.setVisibility(View.VISIBLE);
            tipAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefHelper.putBoolean(getApplicationContext(),"low_image_tips",true);
                    tipContent.setVisibility(View.VISIBLE);
                    tipHint.setVisibility(View.GONE);
                }
            });
            // The tip text is set only in the not-yet-shown case; once the flag is saved, this
            // override leaves the text alone.
            tipText.setText(getResources().getString(R.string.string_low_resolution_images_funs));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBarColor(this.getResources().getColor(R.color.color_white));
        this.setShowBackButton(true);
    }

    @Override
    public boolean supportsSort() {
        // Returns the inherited sortEnabled value rather than a fixed answer like the other
        // cleaner screens.
        return sortEnabled;
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> map, List<BaseListFragment> data) {
        int index = 0;
        Iterator<Map.Entry<String, ListGroupItemForRubbish>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ListGroupItemForRubbish> entry = it.next();
            // One group fragment per entry, indexed from 0 in map iteration order, with the group
            // passed unchanged.
            data.add(RubbishGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }

    }

}
