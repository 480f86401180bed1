package com.notification.nc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.EventBusHolder;
import clean.NotificationAccess;
import clean.NotificationCache;
import clean.NotificationEvent;
import clean.NotificationInfo;

import com.lib.notification.R;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.zenlenix.ui.activity.BaseActivity;
import clean.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification cleaner: the held notifications listed by app, and "clean" that removes them.
 * Without notification access it asks for it first.
 */
public class NotificationCleanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView countView;
    private TextView emptyView;
    private View cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc_activity_clean);
        listLayout = findViewById(R.id.ll_nc_list);
        countView = findViewById(R.id.tv_nc_count);
        emptyView = findViewById(R.id.tv_nc_empty);
        cleanButton = findViewById(R.id.btn_nc_clean);
        cleanButton.setOnClickListener(this);
        findViewById(R.id.iv_nc_back).setOnClickListener(this);
        EventBusHolder.getInstance().register(this);
        NotificationAccess.setEnabled(this, true);
        if (!NotificationAccess.isListenerEnabled(this)) {
            PermissionGuideManager.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onPermissionGranted(String permission) {
                    EventBusHolder.getInstance().post(new NotificationEvent(4));
                    refresh();
                }
            }, "enabled_notification_listeners");
        }
        refresh();
    }

    @Subscribe
    public void onEventMainThread(NotificationEvent event) {
        if (event.type == 5 && listLayout != null) {
            listLayout.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        List<NotificationInfo> held = NotificationCache.getNotifyViews();
        Map<String, StringBuilder> byApp = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (NotificationInfo info : held) {
            StringBuilder lines = byApp.get(info.packageName);
            if (lines == null) {
                lines = new StringBuilder();
                byApp.put(info.packageName, lines);
                counts.put(info.packageName, 0);
            }
            counts.put(info.packageName, counts.get(info.packageName) + 1);
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(TextUtils.isEmpty(info.title) ? "" : info.title);
            if (!TextUtils.isEmpty(info.text)) {
                lines.append(": ").append(info.text);
            }
        }
        listLayout.removeAllViews();
        for (Map.Entry<String, StringBuilder> entry : byApp.entrySet()) {
            CharSequence label = AppUtils.getAppLabel(this, entry.getKey());
            TextView appView = new TextView(this);
            appView.setTypeface(Typeface.DEFAULT_BOLD);
            appView.setText((TextUtils.isEmpty(label) ? entry.getKey() : label) + " (" + counts.get(entry.getKey()) + ")");
            listLayout.addView(appView);
            TextView linesView = new TextView(this);
            linesView.setText(entry.getValue());
            listLayout.addView(linesView);
        }
        countView.setText(getResources().getQuantityString(R.plurals.nc_held_notifications, held.size(), held.size()));
        emptyView.setVisibility(held.isEmpty() ? View.VISIBLE : View.GONE);
        cleanButton.setEnabled(!held.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nc_clean) {
            int count = NotificationCache.getNotifyViews().size();
            NotificationCache.clear(this);
            Intent intent = new Intent();
            intent.setClassName(this, "com.miletix.filesgo.ui.result.ResultCommonTransitionActivity");
            intent.putExtra("RESULT_TYPE", 308);
            intent.putExtra("AD_FROM_SOURCE", "NotificationCleanerPage");
            intent.putExtra("commontransition_bottomtitle_text", getResources().getQuantityString(R.plurals.nc_cleaned_notifications, count, count));
            intent.putExtra("commontransition_title_text", getString(R.string.string_notification_clean));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }
}
