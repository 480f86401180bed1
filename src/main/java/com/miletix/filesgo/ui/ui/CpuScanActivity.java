package com.miletix.filesgo.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import clean.ScreenAnalytics;

import com.miletix.filesgo.R;
import com.miletix.filesgo.taskmanager.processclear.ProcessClearer;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.talleren.lib.cpu.CpuThermalHelper;
import com.zenlenix.ui.activity.BaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * The CPU cooler: shows the CPU temperature (extra temp, or the sensor when it is not positive),
 * lists the running apps that heat it, ends them, records the cool-down and opens the result
 * (302) through the transition page.
 */
public class CpuScanActivity extends BaseActivity implements View.OnClickListener {
    private TextView tempView;
    private TextView appsView;
    private float temperature;
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("extra_show_when_locked", false)) {
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_cpu_scan);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.cpu_cooler_title);
        tempView = findViewById(R.id.cpu_temp_text);
        appsView = findViewById(R.id.cpu_apps_text);
        source = getIntent().getStringExtra("key_statistic_constants_from_source");

        temperature = getIntent().getFloatExtra("temp", -1f);
        if (temperature <= 0) {
            temperature = CpuThermalHelper.getInstance(getApplicationContext()).getTemperature();
        }
        tempView.setText(temperature > 0 ? String.format(Locale.US, "%.1f°C", temperature) : "--");

        ProcessClearer clearer = new ProcessClearer(this, new ProcessClearer.ProcessClearListener() {
            @Override
            public void onScanned(List<ProcessRunningInfo> list) {
                appsView.setText(getResources().getQuantityString(R.plurals.cpu_heating_apps, list.size(), list.size()));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCleanFinished(List<ProcessRunningInfo> list) {
                if (isFinishing()) {
                    return;
                }
                float cooled = CpuThermalHelper.getInstance(getApplicationContext()).recordCooldown(temperature);
                openResultPage(list.size(), cooled);
            }

            @Override
            public void onProgress(long size, int count, List<ProcessRunningInfo> list) {
            }

            @Override
            public void onProcessCleaned(String packageName) {
            }
        });
        clearer.setIncludeSystem(false);
        clearer.startClean(false);
        ScreenAnalytics.logEvent("Cpu Cooler", "page", source);
    }

    private void openResultPage(int count, float cooled) {
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        String title = count > 0 ? getString(R.string.cpu_cooled_title) : getString(R.string.string_optimized);
        intent.putExtra("commontransition_title_text", getString(R.string.cpu_cooler_title));
        intent.putExtra("commontransition_bottomtitle_text", title);
        intent.putExtra("commontransition_bottomcontent_text",
                getResources().getQuantityString(R.plurals.cpu_cooled_apps, count, count));
        intent.putExtra("cpu_temp", cooled);
        intent.putExtra("key_statistic_constants_from_source", source);
        intent.putExtra("RESULT_TYPE", 302);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
