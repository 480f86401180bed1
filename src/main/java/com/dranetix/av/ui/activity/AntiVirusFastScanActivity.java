package com.dranetix.av.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import clean.AppScanListener;
import clean.AppScanner;
import clean.AvDatabase;
import clean.AvSharedPrefs;
import clean.PoweredByHelper;
import clean.ScanUtils;
import clean.WindowHelper;

import com.dranetix.av.R;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.ui.view.ScanView;

import java.util.List;

/**
 * The quick scan: every installed user app, one after another, then the result.
 */
public class AntiVirusFastScanActivity extends com.zenlenix.ui.activity.BaseActivity {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ScanView scanView;
    private List<String> packages;
    private int next;
    private boolean stopped;

    public static void start(Context context, String from, String adFromSource) {
        Intent intent = new Intent(context, AntiVirusFastScanActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        intent.putExtra("AD_FROM_SOURCE", adFromSource);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFromActivity(Activity activity, String from, String adFromSource) {
        Intent intent = new Intent(activity, AntiVirusFastScanActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        intent.putExtra("AD_FROM_SOURCE", adFromSource);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanView = new ScanView(this);
        setContentView(scanView);
        scanView.setTitle(getString(R.string.av_fast_scan_title));
        scanView.setPoweredBy(PoweredByHelper.getPoweredBy(getApplicationContext()));
        scanView.setCallback(new ScanView.Callback() {
            @Override
            public void onStopClicked() {
                stopped = true;
                finish();
            }

            @Override
            public void onSettingsClicked() {
                startActivity(new Intent(AntiVirusFastScanActivity.this, AntiVirusSettingsActivity.class));
            }

            @Override
            public void onBackClicked() {
                stopped = true;
                finish();
            }

            @Override
            public void onViewResultClicked() {
                AntivirusResultActivity.start(AntiVirusFastScanActivity.this, getIntent().getExtras());
                finish();
            }

            @Override
            public void onStartSettingsClicked() {
            }
        });
        packages = ScanUtils.getUserPackages(this);
        scanNext();
    }

    private void scanNext() {
        if (stopped) {
            return;
        }
        if (next >= packages.size()) {
            long now = System.currentTimeMillis();
            AvDatabase.markScanned();
            AvDatabase.setLastScanTime(now);
            if (AvSharedPrefs.getLong(this, "key_av_first_scan_time", 0L) == 0L) {
                AvSharedPrefs.putLong(this, "key_av_first_scan_time", now);
            }
            AvDatabase.refreshScanState();
            scanView.showScanFinished();
            return;
        }
        final String packageName = packages.get(next++);
        new AppScanner(getApplicationContext()).scanApp(packageName, new AppScanListener() {
            @Override
            public void onStart(final String pkg, String path) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanView.showPath(pkg);
                        scanView.setFileSize(next);
                    }
                });
            }

            @Override
            public void onResult(final AvInfo result, AvInfo history) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.isThreat()) {
                            scanView.addThreat();
                        }
                        scanView.setProgress(next * 100 / Math.max(1, packages.size()));
                        scanNext();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowHelper.onWindowResume(getWindow());
    }

    @Override
    protected void onPause() {
        super.onPause();
        WindowHelper.onWindowPause(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopped = true;
    }
}
