package com.valdeza.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;

import clean.ScreenAnalytics;
import clean.DefaultSharedPrefs;

import com.miletix.filesgo.R;
import com.miletix.filesgo.taskmanager.processclear.ProcessClearer;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.zenlenix.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The power saver: lists the running apps that drain the battery, all checked; "hibernate" ends
 * the checked ones and opens the result (304) through the transition page.
 */
public class SavePowerActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView countView;
    private View hibernateButton;
    private final List<ProcessRunningInfo> apps = new ArrayList<>();
    private String source;

    public static boolean isEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_save_power_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        DefaultSharedPrefs.putBoolean(context, "key_save_power_enabled", enabled);
    }

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, SavePowerActivity.class);
        intent.putExtra("key_statistic_constants_from_source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_power);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.save_power_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = findViewById(R.id.save_power_list);
        countView = findViewById(R.id.save_power_count);
        hibernateButton = findViewById(R.id.save_power_hibernate);
        hibernateButton.setOnClickListener(this);
        hibernateButton.setEnabled(false);
        source = getIntent().getStringExtra("key_statistic_constants_from_source");
        ScreenAnalytics.logEvent("Power Saver", "page", source);

        final ProcessClearer clearer = new ProcessClearer(this, null);
        Task.callInBackground(new Callable<List<ProcessRunningInfo>>() {
            @Override
            public List<ProcessRunningInfo> call() {
                return clearer.scan();
            }
        }).continueWith(new bolts.Continuation<List<ProcessRunningInfo>, Void>() {
            @Override
            public Void then(Task<List<ProcessRunningInfo>> task) {
                if (!isFinishing() && task.getResult() != null) {
                    showApps(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showApps(List<ProcessRunningInfo> list) {
        apps.clear();
        apps.addAll(list);
        List<String> names = new ArrayList<>();
        for (ProcessRunningInfo info : apps) {
            names.add(info.appName);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < names.size(); i++) {
            listView.setItemChecked(i, true);
        }
        countView.setText(getResources().getQuantityString(R.plurals.save_power_draining_apps, apps.size(), apps.size()));
        hibernateButton.setEnabled(true);
    }

    private void hibernate() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int count = 0;
        for (int i = 0; i < apps.size(); i++) {
            if (checked != null && checked.get(i)) {
                am.killBackgroundProcesses(apps.get(i).packageName);
                count++;
            }
        }
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.save_power_title));
        intent.putExtra("commontransition_bottomtitle_text", count > 0
                ? getResources().getQuantityString(R.plurals.save_power_hibernated, count, count)
                : getString(R.string.string_optimized));
        intent.putExtra("commontransition_bottomcontent_text", getString(R.string.save_power_result_summary));
        intent.putExtra("key_statistic_constants_from_source", source);
        intent.putExtra("RESULT_TYPE", 304);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.save_power_hibernate) {
            hibernate();
        }
    }
}
