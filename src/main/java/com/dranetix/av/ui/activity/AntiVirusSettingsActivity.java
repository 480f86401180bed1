package com.dranetix.av.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import clean.AvStore;
import clean.ServiceLocator;

import com.dranetix.av.R;
import com.dranetix.av.lib.helper.AntiVirusHelper;

import java.util.Map;

/**
 * Antivirus settings: real-time protection on or off, and the ignore list.
 */
public class AntiVirusSettingsActivity extends com.zenlenix.ui.activity.BaseActivity {
    private LinearLayout ignoreList;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_settings_activity);
        Switch rtpSwitch = findViewById(R.id.av_settings_rtp);
        rtpSwitch.setChecked(AntiVirusHelper.isRealTimeProtectionEnabled(this));
        rtpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AntiVirusHelper.setRealTimeProtectionEnabled(AntiVirusSettingsActivity.this, isChecked);
            }
        });
        ignoreList = findViewById(R.id.av_settings_ignore_list);
        emptyView = findViewById(R.id.av_settings_ignore_empty);
        showIgnoreList();
    }

    private void showIgnoreList() {
        final AvStore store = ServiceLocator.getInstance().getAvStore();
        ignoreList.removeAllViews();
        Map<String, ?> ignored = store.getIgnored();
        emptyView.setVisibility(ignored.isEmpty() ? View.VISIBLE : View.GONE);
        for (final Map.Entry<String, ?> entry : ignored.entrySet()) {
            View item = LayoutInflater.from(this).inflate(R.layout.av_ignore_item, ignoreList, false);
            ((TextView) item.findViewById(R.id.av_ignore_name)).setText(String.valueOf(entry.getValue()));
            item.findViewById(R.id.av_ignore_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.unignore(entry.getKey());
                    showIgnoreList();
                }
            });
            ignoreList.addView(item);
        }
    }
}
