package com.miletix.filesgo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.SettingNotificationViewHolder;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsTest {

    @Test
    public void settingsRowsOpenTheirPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        String[] expected = {"AntiVirusSettingsActivity", "WebActivity", "WebActivity", "AboutUsActivity"};
        int row = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.name);
            if (list.getChildViewHolder(child) instanceof SettingNotificationViewHolder) {
                continue;
            }
            child.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(name.getText().toString(), expected[row++], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(4, row);
    }
}
