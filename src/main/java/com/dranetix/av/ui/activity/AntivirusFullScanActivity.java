package com.dranetix.av.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import clean.AntivirusManager;
import clean.AvManagerFacade;
import clean.ExitConfirmDialog;
import clean.Analytics;
import clean.DialogHelper;
import clean.PoweredByHelper;
import clean.ScanListener;
import clean.SharedPrefs2;
import clean.ThreadHelper;
import clean.WindowHelper;

import com.dranetix.av.R;
import com.dranetix.av.ui.view.ScanView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * 全盘扫描activity
 */
public class AntivirusFullScanActivity extends com.zenlenix.ui.activity.BaseActivity {

    private boolean resumed;
    private boolean scanFinished;

    private String adFromSource;

    private ScanView scanView;
    private ExitConfirmDialog cancelDialog;

    /**
     * 当前扫描状态
     */
    private int scanState;

    private ValueAnimator progressAnimator;

    /**
     * Does nothing for a null context. When the facade says the disclaimer must be shown, that
     * page opens instead of the scan. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * this page.
     */
    public static void start(Context context, String from, String adFromSource) {
        if (context == null) {
            return;
        }
        if (AvManagerFacade.shouldShowDisclaimer(context)) {
            AvDisclaimerActivity.start(context);
        } else {
            Intent intent = new Intent(context, AntivirusFullScanActivity.class);
            intent.putExtra("key_statistic_constants_from_source", from);
            intent.putExtra("AD_FROM_SOURCE", adFromSource);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike start, this skips the disclaimer check and passes no from source, so the open event
     * in onCreate is logged as "ResultPage".
     */
    public static void startForResult(Activity fromActivity, int requestCode, String adFromSource) {
        if (fromActivity == null) {
            return;
        }
        Intent intent = new Intent(fromActivity, AntivirusFullScanActivity.class);
        intent.putExtra("AD_FROM_SOURCE", adFromSource);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public interface ScanReadyListener {
        void onReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AntivirusManager.getInstance().prepare();
        scanView = new ScanView(this);
        setContentView(scanView);
        LinearLayout titleLayout = findViewById(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        setStatusBarColor(getResources().getColor(R.color.bg_color));
        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.bg_color));

        // 已就绪时立即开始扫描，否则等回调后再开始
        if (AntivirusManager.getInstance().requestScan(this, new ScanReadyListener() {
            @Override
            public void onReady() {
                startScan();
            }
        })) {
            startScan();
        }

        // Records that a full scan was used, and when, in wall-clock milliseconds.
        SharedPrefs2.putBoolean(this, "sp_key_full_scan_is_used", true);
        SharedPrefs2.putLong(this, "is_key_full_scan_used_time", System.currentTimeMillis());
        String from = getIntent().getStringExtra("key_statistic_constants_from_source");
        adFromSource = getIntent().getStringExtra("AD_FROM_SOURCE");
        AntivirusManager.getInstance().loadAd(315, adFromSource);
        // 打开全盘扫描界面统计
        Analytics.logEvent("Full Scan", "Activity", TextUtils.isEmpty(from) ? "ResultPage" : from, "Main Features");
    }

    /**
     * 启动扫描
     */

    private void startScan() {
        if (scanView != null) {
            scanView.setCallback(new ScanView.Callback() {
                @Override
                public void onStopClicked() {
                    confirmExit();
                }

                @Override
                public void onSettingsClicked() {
                    Intent intent = new Intent(AntivirusFullScanActivity.this, AntiVirusSettingsActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onBackClicked() {
                    confirmExit();
                }

                @Override
                public void onViewResultClicked() {
                    scanFinished = true;
                    tryShowResult();
                }

                @Override
                public void onStartSettingsClicked() {
                }
            });

            scanView.setPoweredBy(PoweredByHelper.getPoweredBy(getApplicationContext()));
        }
        // The progress animation runs apart from the real scan events; the real scan end forces
        // progress to 100.
        AvManagerFacade.addUpdateListener(scanCallback);
        startProgressAnimation();
    }

    /**
     * The animator is built once and reused. Progress only moves forward, so a value already
     * pushed higher by the scan end is never lowered. With the decelerate curve over 120000 ms,
     * most of the 0 to 100 range is covered early and the last percent comes slowly.
     */
    private void startProgressAnimation() {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setDuration(FULL_SCAN_SIMULATION_DURATION);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    if (value > progress) {
                        progress = value;
                        postProgress(progress);
                    }
                }
            });
        }
        progressAnimator.start();
    }

    /**
     * Package-private and final so the scan listener classes can call it.
     */
    final void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowHelper.onWindowResume(getWindow());
        resumed = true;
        // If the result was requested while paused, the result page opens on resume instead.
        // Otherwise the view resumes with one second (DateUtils.SECOND_IN_MILLIS).
        if (!tryShowResult()) {
            if (scanView != null) {
                scanView.resume(DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * The result page opens only when the page is both visible and finished. This is called from
     * onResume and from the view-result click, so whichever comes last opens it.
     */
    private boolean tryShowResult() {
        if (resumed && scanFinished) {
            openResultPage();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        WindowHelper.onWindowPause(getWindow());
        resumed = false;
        // The exit dialog is dismissed on pause so it is not left showing while the page is
        // hidden.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            DialogHelper.dismiss(cancelDialog);
        }
        if (scanView != null) {
            scanView.pause();
        }
    }

    /**
     * Message codes are 1 add threat, 2 show path, 4 set progress and 5 scan finished. Bound to
     * the looper of the thread that builds the activity.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 添加威胁
                    if (scanView != null) {
                        scanView.addThreat();
                    }
                    break;
                case 2: // 显示新的路径
                    // A path update also refreshes the scanned file count shown.
                    if (scanView != null && msg.obj != null) {
                        scanView.showPath((String) msg.obj);
                        scanView.setFileSize(scannedCount);
                    }
                    break;
                case 4: // 更新进度
                    int progress = (Integer) msg.obj;
                    if (scanView != null) {
                        scanView.setProgress(progress);
                    }
                    break;
                case 5: // 扫描结束
                    if (scanView != null) {
                        scanView.showScanFinished();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Paths are shown at most once per 100 ms. Simulated progress spans 120000 ms, which is two
     * minutes.
     */
    private static final long POST_PROGRESS_INTERVAL = 100;
    private static final long FULL_SCAN_SIMULATION_DURATION = 120000;

    /**
     * 扫描时累计的路径，上限300，超过的会被丢弃
     */
    private Queue<String> pendingPaths = new LinkedList<>();

    /**
     * 子线程 Handler，添加和处理扫描路径
     */
    Handler workerHandler = new Handler(ThreadHelper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1234: // 添加扫描项
                    if (msg.obj == null) {
                        return;
                    }
                    String path = (String) msg.obj;
                    if (pendingPaths != null && pendingPaths.size() < 300) {
                        pendingPaths.add(path);
                    }

                    break;
                case 0x1235: // 显示新的扫描项
                    // The tick loop stops for good once progress reaches 100.
                    if (progress >= 100) {
                        return;
                    }

                    workerHandler.sendEmptyMessageDelayed(0x1235, POST_PROGRESS_INTERVAL);

                    if (pendingPaths == null || pendingPaths.isEmpty()) {
                        return;
                    }

                    String item = pendingPaths.poll();
                    // If the previous path has not been drawn yet, the polled path is discarded,
                    // so at most one path waits in the UI queue.
                    if (!uiHandler.hasMessages(2)) {
                        Message paths = Message.obtain();
                        paths.obj = item;
                        paths.what = 2;
                        uiHandler.sendMessage(paths);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 记录当前扫描进度
     */
    int progress;

    /**
     * 记录扫描的路径数量
     */
    int scannedCount;

    /**
     * A set, so each threat path counts once; the threat count is its size.
     */
    final Set<String> threatPaths = new HashSet<>();

    private ScanListener scanCallback = new AntivirusFullScanActivity$6(this);


    /**
     * 发送扫描结束的消息
     */
    final void sendScanEndMessage() {
        uiHandler.sendEmptyMessage(5);
    }

    /**
     * 发送更新进度的消息
     */
    final void postProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = progress;
        uiHandler.sendMessage(msg);
    }

    /**
     * 更新扫描状态：1 可覆盖 0 和 2，2 只覆盖 0
     */
    final void updateScanState(int state) {
        switch (state) {
            case 1:
                if (scanState == 0 || scanState == 2) {
                    scanState = state;
                }
                break;
            case 2:
                if (scanState == 0) {
                    scanState = state;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.logAction("VirusResultPage", "Back", null);
        confirmExit();
    }

    /**
     * After the scan has finished, exit happens at once. Otherwise the confirm dialog is created
     * on first use, reused after that, and shows the current threat count.
     */
    private void confirmExit() {
        if (scanFinished) {
            finishScan();
        } else {
            if (cancelDialog == null) {
                cancelDialog = new ExitConfirmDialog(this);
                cancelDialog.setCallback(new ExitConfirmDialog.Callback() {
                    @Override
                    public void onContinueClicked(ExitConfirmDialog dialog) {
                        DialogHelper.dismiss(dialog);
                    }

                    @Override
                    public void onExitClicked(ExitConfirmDialog dialog) {
                        DialogHelper.dismiss(dialog);
                        finishScan();
                    }
                });
            }
            cancelDialog.show(getThreatCount());
        }
    }

    private int getThreatCount() {
        return threatPaths.size();
    }

    /**
     * Leaving with threats found goes to the result page; with none, the page just closes.
     */
    private void finishScan() {
        AvManagerFacade.init();
        AvManagerFacade.addScanListener(scanCallback);
        if (getThreatCount() > 0) {
            openResultPage();
        } else {
            AvManagerFacade.addScanListener(scanCallback);
            finish();
        }
    }

    private void openResultPage() {
        Bundle b = new Bundle();
        b.putString("extra_from", "full_scan");
        b.putString("AD_FROM_SOURCE", adFromSource);
        Intent intent = new Intent(AntivirusFullScanActivity.this, AntivirusResultActivity.class);
        AntivirusManager.getInstance().startResultActivity(this, b);
        AvManagerFacade.addScanListener(scanCallback);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both handlers stops the path tick loop and keeps queued messages from reaching
        // the view after destroy.
        cancelProgressAnimation();
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

}
