/*
 * Runs a full-device antivirus scan screen. It asks the antivirus manager to prepare, then starts
 * the scan either at once or when a readiness callback fires, and shows progress in a ScanView.
 * Scan events come in through a nested listener that counts files, queues paths on a worker-looper
 * handler and records threats. The worker handler hands one queued path every 100 ms to the
 * main-thread handler, which updates the view. Displayed progress comes from a two-minute
 * decelerating animation that only moves forward, and the scan's end forces it to 100. The result
 * page opens when the activity is resumed and the scan is marked finished, or on exit when threats
 * were found.
 */
package com.dranetix.av.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import clean.AntivirusManager;
import clean.AvManagerFacade;
import clean.ExitConfirmDialog;
import clean.ScreenAnalytics;
import clean.DialogUtils;
import clean.PoweredByHelper;
import clean.ScanListener;
import clean.DefaultSharedPrefs;
import clean.ThreadUtils;
import clean.WindowHelper;

import com.dranetix.av.R;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.DownloadPolicy;
import com.dranetix.av.ui.view.ScanView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * 全盘扫描activity
 */
public class AntivirusFullScanActivity extends com.zenlenix.ui.activity.BaseActivity {

    /**
     * Set in onResume and cleared in onPause; together with scanFinished it gates tryShowResult,
     * so the result page opens only while the activity is in the foreground.
     */
    private boolean resumed;
    /**
     * Set only when the user taps view result; it also makes back and stop exit without the
     * confirmation dialog.
     */
    private boolean scanFinished;

    /**
     * Read from the intent in onCreate, passed to loadAd and forwarded in the result-page bundle.
     */
    private String adFromSource;

    private ScanView scanView;
    /**
     * Built lazily on the first confirmExit and reused afterwards; an open instance is dismissed
     * in onPause.
     */
    private ExitConfirmDialog cancelDialog;

    /**
     * 当前扫描状态
     */
    private int scanState;

    /**
     * Created once in startProgressAnimation; cancelled in onDestroy and when the scan ends.
     */
    private ValueAnimator progressAnimator;

    /**
     * A null context does nothing. When the disclaimer must be shown, only the disclaimer activity
     * opens and both source strings are dropped. NEW_TASK lets this start from a non-activity
     * context.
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
     * Unlike start, this skips the disclaimer check and sets no statistics source extra, so
     * onCreate logs the source as "ResultPage".
     */
    public static void startForResult(Activity fromActivity, int requestCode, String adFromSource) {
        if (fromActivity == null) {
            return;
        }
        Intent intent = new Intent(fromActivity, AntivirusFullScanActivity.class);
        intent.putExtra("AD_FROM_SOURCE", adFromSource);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passed to requestScan; its onReady runs startScan when the manager becomes ready later
     * instead of immediately.
     */
    public interface ScanReadyListener {
        void onReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AntivirusManager.getInstance().prepare();
        scanView = new ScanView(this);
        setContentView(scanView);
        // The view tree built by ScanView must contain title_layout, or the next line fails on a
        // null reference.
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

        // Records in default shared preferences that a full scan was used, and when.
        DefaultSharedPrefs.putBoolean(this, "sp_key_full_scan_is_used", true);
        DefaultSharedPrefs.putLong(this, "is_key_full_scan_used_time", System.currentTimeMillis());
        String from = getIntent().getStringExtra("key_statistic_constants_from_source");
        adFromSource = getIntent().getStringExtra("AD_FROM_SOURCE");
        // Requests an ad load with this screen's ad source before the screen-open event is logged.
        AntivirusManager.getInstance().loadAd(315, adFromSource);
        // 打开全盘扫描界面统计
        ScreenAnalytics.logEvent("Full Scan", "Activity", TextUtils.isEmpty(from) ? "ResultPage" : from, "Main Features");
    }

    /**
     * 启动扫描
     */

    private void startScan() {
        // Wires the view's button callbacks, registers scanCallback for scan events, then starts
        // the simulated progress. The listener and animation start even when scanView is null.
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
                    // Setting the flag first lets tryShowResult open the result page at once,
                    // provided resumed is still true.
                    scanFinished = true;
                    tryShowResult();
                }

                @Override
                public void onStartSettingsClicked() {
                }
            });

            scanView.setPoweredBy(PoweredByHelper.getPoweredBy(getApplicationContext()));
        }
        // From here the FullScanListener receives file, threat and end events for this activity.
        AvManagerFacade.addUpdateListener(scanCallback);
        startProgressAnimation();
    }

    /**
     * Builds the animator only once, so a later call restarts the same 0 to 100 animation over
     * FULL_SCAN_SIMULATION_DURATION.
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
                    // Each value is posted only if it exceeds the current progress, so the bar
                    // never moves back. For example, after the scan end sets progress to 100,
                    // every later animated value is ignored.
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
     * Does nothing if the animation was never created.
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
        // If the scan was marked finished while paused, the result page opens now and the view is
        // not resumed.
        if (!tryShowResult()) {
            if (scanView != null) {
                scanView.resume(DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * Returns true only when both flags are set; openResultPage then finishes the activity.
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
        // Cleared here so that a finish requested while paused waits for the next onResume.
        resumed = false;
        // An open exit dialog is dismissed on pause; the same instance is shown again on the next
        // confirmExit.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            DialogUtils.dismiss(cancelDialog);
        }
        if (scanView != null) {
            scanView.pause();
        }
    }

    /**
     * Runs on the thread that creates the activity. Codes: 1 adds a threat, 2 shows a path, 4 sets
     * progress, 5 shows the finished state; any other code is ignored.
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
                    if (scanView != null && msg.obj != null) {
                        scanView.showPath((String) msg.obj);
                        // Shows scannedCount as it stands when this message is handled, not when
                        // the path was queued.
                        scanView.setFileSize(scannedCount);
                    }
                    break;
                case 4: // 更新进度
                    // The object is the Integer that postProgress boxed.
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
     * Each worker tick passes at most one path to the UI, so paths change at most about ten times
     * a second.
     */
    private static final long POST_PROGRESS_INTERVAL = 100;
    /**
     * Two minutes, in milliseconds, for the progress animation.
     */
    private static final long FULL_SCAN_SIMULATION_DURATION = 120000;

    /**
     * 扫描时累计的路径，上限300，超过的会被丢弃
     */
    private Queue<String> pendingPaths = new LinkedList<>();

    /**
     * 子线程 Handler，添加和处理扫描路径
     */
    Handler workerHandler = new Handler(ThreadUtils.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both enqueueing and polling run on this handler's looper, so the plain LinkedList is
            // touched from a single thread.
            switch (msg.what) {
                case 0x1234: // 添加扫描项
                    if (msg.obj == null) {
                        return;
                    }
                    String path = (String) msg.obj;
                    // Once 300 paths are waiting, new ones are dropped until ticks drain the
                    // queue; a null path is ignored.
                    if (pendingPaths != null && pendingPaths.size() < 300) {
                        pendingPaths.add(path);
                    }

                    break;
                case 0x1235: // 显示新的扫描项
                    // The self-rescheduling tick loop ends once progress reaches 100.
                    if (progress >= 100) {
                        return;
                    }

                    // Rescheduled before the empty check, so an empty queue pauses the display but
                    // does not stop the loop.
                    workerHandler.sendEmptyMessageDelayed(0x1235, POST_PROGRESS_INTERVAL);

                    if (pendingPaths == null || pendingPaths.isEmpty()) {
                        return;
                    }

                    // The path is removed even when a code 2 message is still pending, and is then
                    // discarded, so at most one path message waits on the UI thread.
                    String item = pendingPaths.poll();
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
     * Deduplicates by path, so a path reported twice counts once in getThreatCount.
     */
    final Set<String> threatPaths = new HashSet<>();

    /**
     * Holds a reference back to this activity. It is registered in startScan and removed in
     * finishScan, openResultPage and onDestroy.
     */
    private ScanListener scanCallback = new FullScanListener(this);


    /**
     * 发送扫描结束的消息
     */
    final void sendScanEndMessage() {
        // Only switches the view to its finished state; scanFinished stays false until the user
        // taps view result.
        uiHandler.sendEmptyMessage(5);
    }

    /**
     * 发送更新进度的消息
     */
    final void postProgress(int progress) {
        // Called from the animator listener and from ScanEndUpdater; the value is boxed into
        // msg.obj for code 4.
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = progress;
        uiHandler.sendMessage(msg);
    }

    /**
     * 更新扫描状态：1 可覆盖 0 和 2，2 只覆盖 0
     */
    final void updateScanState(int state) {
        // State 1 outranks 2, and 2 outranks 0. For example, 0 then 2 then 1 ends at 1, while 1
        // then 2 stays at 1. Any other value leaves the state unchanged.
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
        // Logs the action, then follows the same path as the stop and back buttons.
        ScreenAnalytics.logAction("VirusResultPage", "Back", null);
        confirmExit();
    }

    private void confirmExit() {
        // After view result is tapped, leaving goes straight to finishScan with no dialog.
        if (scanFinished) {
            finishScan();
        } else {
            if (cancelDialog == null) {
                cancelDialog = new ExitConfirmDialog(this);
                cancelDialog.setCallback(new ExitConfirmDialog.Callback() {
                    @Override
                    public void onContinueClicked(ExitConfirmDialog dialog) {
                        DialogUtils.dismiss(dialog);
                    }

                    @Override
                    public void onExitClicked(ExitConfirmDialog dialog) {
                        DialogUtils.dismiss(dialog);
                        finishScan();
                    }
                });
            }
            // The dialog shows the number of distinct threat paths recorded so far.
            cancelDialog.show(getThreatCount());
        }
    }

    private int getThreatCount() {
        return threatPaths.size();
    }

    private void finishScan() {
        AvManagerFacade.init();
        AvManagerFacade.removeScanListener(scanCallback);
        // With threats, the result page opens and finishes this activity; otherwise the activity
        // just finishes.
        if (getThreatCount() > 0) {
            openResultPage();
        } else {
            AvManagerFacade.removeScanListener(scanCallback);
            finish();
        }
    }

    /**
     * Builds the bundle with "full_scan" as the origin and the ad source, asks the manager to
     * start the result screen, then unregisters and finishes so no further scan events reach this
     * activity.
     */
    private void openResultPage() {
        Bundle b = new Bundle();
        b.putString("extra_from", "full_scan");
        b.putString("AD_FROM_SOURCE", adFromSource);
        Intent intent = new Intent(AntivirusFullScanActivity.this, AntivirusResultActivity.class);
        AntivirusManager.getInstance().startResultActivity(this, b);
        AvManagerFacade.removeScanListener(scanCallback);
        finish();
    }

    @Override
    public void onDestroy() {
        // Clearing both handlers drops pending ticks, path additions and UI updates, so none run
        // after destruction.
        super.onDestroy();
        cancelProgressAnimation();
        AvManagerFacade.removeScanListener(scanCallback);
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 实现扫描接口
     */
    static class FullScanListener implements ScanListener {
        /**
         * Elapsed-realtime at onStart, 0 until then; the end-of-scan logs measure duration from
         * it.
         */
        long startTime;

        @Override
        public void onProgress(int stage) {
        }

        /**
         * Static nested class that keeps an explicit reference to the activity.
         */
        FullScanListener(AntivirusFullScanActivity this$0) {
            this.activity = this$0;
            this.startTime = 0;
        }

        @Override
        public void onStart() {
            // 开始扫描
            startTime = SystemClock.elapsedRealtime();
            // Resets the file count and schedules the first 0x1235 tick, which then keeps
            // rescheduling itself.
            activity.scannedCount = 0;
            if (activity.workerHandler != null) {
                activity.workerHandler.sendEmptyMessageDelayed(0x1235, 100L);
            }

        }

        @Override
        public void onScanFile(String pkgName, String filePath) {
            // Counted for every file, even when the path is later dropped by the 300 cap.
            activity.scannedCount++;
            if (activity.workerHandler != null) {
                Message path = Message.obtain();
                path.what = 0x1234;
                path.obj = filePath;
                activity.workerHandler.sendMessage(path);
            }
        }

        @Override
        public void onThreatFound(AvInfo avInfo) {
            // Null results are ignored; the path is recorded, the state ranked, and the view's
            // threat counter bumped.
            if (avInfo != null) {
                activity.threatPaths.add(avInfo.path);
                activity.updateScanState(avInfo.state);
                activity.uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onStopped() {
            // 扫描停止
            activity.uiHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(List<AvInfo> list) {
            // 扫描完成
            notifyFinished("onSuccess", list);
        }

        @Override
        public void onCancel(List<AvInfo> list) {
            // 取消扫描
            notifyFinished("onCancel", list);
        }

        @Override
        public void onError(List<AvInfo> list, Throwable throwable) {
            // 扫描出错
            notifyFinished("onError", list);
        }

        /**
         * All three terminal callbacks end here; complete is true only for onSuccess. Clearing the
         * worker stops ticks and queued additions, though the queue keeps its paths. The log and
         * update runnables run on the main thread in the order they were posted.
         */
        private void notifyFinished(String from, List<AvInfo> threats) {
            boolean complete = "onSuccess".equals(from);
            activity.uiHandler.post(new ScanEndLogger(this, complete));

            // Raises the state to at least 2, bumps the file count and adds one threat in the
            // view, without adding a path to threatPaths, so getThreatCount does not include it.
            if (DownloadPolicy.isEnabled(activity)) {
                activity.updateScanState(2);
                activity.scannedCount++;
                activity.uiHandler.sendEmptyMessage(1);
            }

            if (activity.workerHandler != null) {
                activity.workerHandler.removeCallbacksAndMessages(null);
            }

            activity.uiHandler.post(new ScanEndUpdater(this, threats, from));

        }

        final AntivirusFullScanActivity activity;
    }

    /**
     * Logs the scan duration twice. For example, with startTime 5000 and a run at 65000, the
     * duration is 60000 ms. The safe or danger label comes from the manager.
     */
    static class ScanEndLogger implements Runnable {
        final FullScanListener owner;
        final boolean complete;

        ScanEndLogger(FullScanListener owner, boolean complete) {
            this.owner = owner;
            this.complete = complete;
        }

        @Override
        public void run() {
            ScreenAnalytics.logEvent("Time", "Activity", "FullScanResultPage", "" + (SystemClock.elapsedRealtime() - owner.startTime));
            ScreenAnalytics.logScan(owner.activity.getApplicationContext(), "full", complete ? "complete" : "cancel",
                    SystemClock.elapsedRealtime() - owner.startTime, true, AntivirusManager.getInstance().isSafe() ? "safe" : "danger");
        }
    }

    /**
     * Posted last by notifyFinished, so it runs after ScanEndLogger on the main thread.
     */
    static class ScanEndUpdater implements Runnable {
        final FullScanListener owner;
        final List threats;
        final String from;

        ScanEndUpdater(FullScanListener owner, List threats, String from) {
            this.owner = owner;
            this.threats = threats;
            this.from = from;
        }

        @Override
        public void run() {
            // The animation is cancelled first. Setting progress to 100 makes any later animated
            // value fail the forward-only check, and a surviving tick would stop too.
            owner.activity.cancelProgressAnimation();
            owner.activity.progress = 100;
            owner.activity.postProgress(owner.activity.progress);
            owner.activity.sendScanEndMessage();
        }
    }
}
