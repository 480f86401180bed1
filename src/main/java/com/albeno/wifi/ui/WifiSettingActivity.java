/*
 * Shows a settings page whose list is managed by CommonRecyclerView. onCreate wires the views,
 * installs a callback that supplies two SettingItem entries and creates view holders through
 * RecyclerViewHolderFactory, then asks the list to load its data. The back icon closes the page.
 */
package com.albeno.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.ListItem;
import clean.RecyclerViewHolderFactory;
import clean.SettingItem;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.albeno.wifi.R;

import java.util.List;

public class WifiSettingActivity extends BaseActivity implements View.OnClickListener {
    private CommonRecyclerView settingsRecyclerView;
    private TextView titleView;

    /**
     * Does nothing when the context is null. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity
     * contexts, because Android needs it to start an activity from outside an activity's task.
     */
    public static void startSettingPage(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WifiSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        initLayout();
        checkNotificationSource();
    }

    private void initLayout() {
        // initViews installs the recycler callback first, so the callback is in place when
        // loadData runs.
        initViews();
        settingsRecyclerView.loadData();
    }

    private void checkNotificationSource() {
        String fromNotification = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(fromNotification) && fromNotification.equals(
                "FROM_NOTIFICATION")) {
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.string_wifi_setting);

        settingsRecyclerView = (CommonRecyclerView) findViewById(R.id.id_wifi_setting_recyclerView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initRecycler();
    }

    private void initRecycler()
    {
        // The callback decides the list contents. onViewDidCreate appends setting items 1 and 2 in
        // that order, and onCreateViewHolder passes the view type to the factory unchanged.
        settingsRecyclerView.setCallback(new CommonRecyclerView.Callback()
        {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewgroup, int i)
            {
                return RecyclerViewHolderFactory.create(context, viewgroup, i);
            }

            @Override
            public void onViewDidCreate(List<ListItem> list)
            {
                list.add(new SettingItem(1));
                list.add(new SettingItem(2));
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

}
