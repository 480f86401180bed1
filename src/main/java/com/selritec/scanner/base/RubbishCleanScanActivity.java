/*
 * Runs a junk-file scan on a worker thread, shows its progress, and then opens either the junk
 * list or a result page. onCreate reads the intent flags and, if no scan is due, goes straight to
 * the result page. Otherwise it builds the views and the worker handler, then starts the scan on
 * message 101, either directly or after the storage permission dialog. The scan listener folds
 * each scanned group into groupItems and the size totals, posts throttled path text to uiHandler,
 * and marks task codes in taskStates so each category view can show as finished. When the size
 * counter reports a change, message 105 fades the scan circle and then message 106 hands the
 * results on, while onDestroy unregisters the listener and clears both handlers' queues.
 */
package com.selritec.scanner.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import clean.ScanPageEvent;
import clean.PermissionDialog;
import clean.PermissionInDialog;
import clean.IntValueHolder;
import clean.StoragePermissionChecker;
import clean.NotificationHelper;
import clean.NotificationState;
import clean.ActionTracker;
import clean.JunkCleanTime;
import clean.ScanRecorder;
import clean.CleanStats;
import androidx.core.util.Pair;
import clean.ResultReporter;
import clean.TransitionUtils;
import clean.DefaultSharedPrefs;
import clean.ScreenAnalytics;
import clean.WorkerLooper;

import com.zenlenix.ui.views.RotationView;
import com.zenlenix.ui.views.RubbishRotationView;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.utils.DialogUtils;
import com.miletix.filesgo.utils.NCUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.selritec.scanner.base.widget.IncreaseLinearlayout;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.zenlatec.analytics.AnalyticsClient;
import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the back arrow and as the size-change listener of the growing
 * size counter; that callback is what starts the closing animation and the page hand-off.
 */
public class RubbishCleanScanActivity extends BaseActivity implements View.OnClickListener, IncreaseLinearlayout.SizeChangeListener {
    /**
     * Passed to PatchProxy.proxy at the top of every method; when the returned result isSupported,
     * the method body is skipped, and methods that return a boolean return result.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static long lastScanTime;
    /**
     * Completion codes that must all be reported through onTaskDone before the cache view shows as
     * finished; the values are set in the static block at the end of the class.
     */
    private static final int[] cacheTaskCodes;
    /**
     * Completion codes that gate the residual view's finished state.
     */
    private static final int[] residualTaskCodes;
    /**
     * Completion codes that gate the "other" view's finished state.
     */
    private static final int[] otherTaskCodes;
    private TextView titleView;
    private String fromSource;
    private Context context;
    private RotationView scanCircle;
    private TextView scanPathView;
    private View progressArea;
    private ImageView turboCleanIcon;
    private RubbishRotationView cacheJunkView;
    private RubbishRotationView residualJunkView;
    private IncreaseLinearlayout increaseLayout;
    private RubbishRotationView otherJunkView;
    private boolean backPressed;
    /**
     * Sum of totalSize over every counted group from onGroupScanned; a value of 0 at message 106
     * sends the user to the result page instead of the list.
     */
    private long totalSize = 0;
    /**
     * Sum of the counted groups' selectedSize, passed to the list page as INTENT_SELECETED_SIZE.
     */
    private long selectedSize = 0;
    /**
     * Starts as the default groups from onCreate; updateGroupItems fills in each matching group or
     * removes it, and message 106 hands the list to ActionTracker.
     */
    public List<ListGroupItemForRubbish> groupItems = null;
    /**
     * Key shared by the start and end of the scan timing; it is built as "track-" plus the start
     * time in milliseconds.
     */
    String trackId = "";
    /**
     * Identity token registered with CleanStats when the scan starts and unregistered in
     * onDestroy, so both calls must use this same instance.
     */
    private Object analyticsToken = new Object();
    private ActionTracker.ScanListener scanListener = null;
    /**
     * Runs on WorkerLooper's looper and is created at most once by initWorkHandler; it stays null
     * when onCreate returns early.
     */
    private Handler workHandler = null;
    /**
     * Read from the intent in onCreate; when true the due check uses isDeepCleanDue, the residual
     * view is hidden, and the flag is passed on to the next page.
     */
    private boolean deepClean = false;
    private boolean deepCleanNoPermission = false;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the thread that
     * constructs the activity. Codes: 101 starts the rotations, 103 marks all categories finished,
     * 105 fades the circle, 106 opens the next page, 107 updates a group, and 108 shows a scanned
     * path.
     */
    private Handler uiHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24876, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                // Posted by the worker right after the scan starts, so the rotations run on the UI
                // thread.
                case 101:
                    RubbishCleanScanActivity.this.scanCircle.startRotation();
                    RubbishCleanScanActivity.this.cacheJunkView.startRotation();
                    RubbishCleanScanActivity.this.residualJunkView.startRotation();
                    RubbishCleanScanActivity.this.otherJunkView.startRotation();
                    return;
                // Posted from onScanFinished; it shows all three categories as finished even if
                // some of their task codes were never reported.
                case 103:
                    if (RubbishCleanScanActivity.this.cacheJunkView != null) {
                        RubbishCleanScanActivity.this.cacheJunkView.showFinished();
                    }
                    if (RubbishCleanScanActivity.this.residualJunkView != null) {
                        RubbishCleanScanActivity.this.residualJunkView.showFinished();
                    }
                    if (RubbishCleanScanActivity.this.otherJunkView != null) {
                        RubbishCleanScanActivity.this.otherJunkView.showFinished();
                        return;
                    }
                    return;
                // Posted with a delay by onSizeChanged. It does nothing once the activity is
                // finishing; otherwise it fades the circle to transparent while scaling it to 110%
                // over 300 ms.
                case 105:
                    if (!RubbishCleanScanActivity.this.isFinishing() && RubbishCleanScanActivity.this.scanCircle != null) {
                        ResultReporter.animate(RubbishCleanScanActivity.this.scanCircle).setDuration(300L).alpha(0.0f).scaleX(1.1f).scaleY(1.1f).withLayer().withEndAction(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24959, new Class[0], Void.TYPE).isSupported) {
                                    // Runs inside the anonymous Handler, so this posts 106 to
                                    // uiHandler itself once the fade ends.
                                    sendEmptyMessage(106);
                                }
                            }
                        }).start();
                        return;
                    }
                    return;
                // The rotations are stopped before leaving; rotationStopped keeps a later
                // stopAnimations call from onDestroy from repeating this work.
                case 106:
                    RubbishCleanScanActivity.this.stopAnimations();
                    Intent intent = new Intent(RubbishCleanScanActivity.this, RubbishCleanListActivity.class);
                    intent.putExtra("INTENT_TOTAL_SIZE", RubbishCleanScanActivity.this.totalSize);
                    intent.putExtra("INTENT_SELECETED_SIZE", RubbishCleanScanActivity.this.selectedSize);
                    intent.putExtra("key_extra_is_deep_clean", RubbishCleanScanActivity.this.deepClean);
                    // Uses an empty TransitionSet as the normal and shared-element exit
                    // transitions, but only where TransitionUtils reports support.
                    if (TransitionUtils.isSupported()) {
                        TransitionSet set = new TransitionSet();
                        RubbishCleanScanActivity.this.getWindow().setExitTransition(set);
                        RubbishCleanScanActivity.this.getWindow().setSharedElementExitTransition(set);
                    }
                    // The results are stored before the branch, so ActionTracker holds them
                    // whichever page is opened.
                    ActionTracker.getInstance().setScanResult(RubbishCleanScanActivity.this.groupItems);
                    // The list page opens only when at least one group survived updateGroupItems
                    // and the total is above zero; otherwise the zero-junk result page is shown.
                    if (!RubbishCleanScanActivity.this.groupItems.isEmpty() && RubbishCleanScanActivity.this.totalSize > 0) {
                        // The progress area is shared under the name "CONTENT", the same
                        // transition name that initViews gives it.
                        TransitionUtils.startActivity(RubbishCleanScanActivity.this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(RubbishCleanScanActivity.this, Pair.create(RubbishCleanScanActivity.this.progressArea, "CONTENT")).toBundle());
                    } else {
                        RubbishCleanScanActivity.this.finishWithResult();
                    }
                    // The activity finishes in both branches, so back navigation from the next
                    // page does not return here.
                    RubbishCleanScanActivity.this.finish();
                    return;
                case 107:
                    RubbishCleanScanActivity.this.updateGroupItems((ActionTracker.FileGroup) msg.obj);
                    return;
                // Posted by onProgress at most about once every 50 ms with a non-empty path.
                case 108:
                    String filePath = (String) msg.obj;
                    RubbishCleanScanActivity.this.scanPathView.setText(new StringBuilder().append("Scanning:").append(filePath));
                    return;
                default:
                    return;
            }
        }
    };
    private ImageView backView;
    private String pageTitle = "Junk Files";
    /**
     * Maps each reported completion code to 1; a code that was never reported reads as 0. Every
     * access synchronizes on the map itself.
     */
    private SparseIntArray taskStates = new SparseIntArray();
    /**
     * Volatile because the worker thread sets it and later checks it; it keeps a second 101
     * message from starting a parallel scan until onScanFinished clears it.
     */
    private volatile boolean scanning = false;
    /**
     * Time of the last path update, used by onProgress to throttle message 108.
     */
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Makes stopAnimations run its body only once.
     */
    private boolean rotationStopped = false;

    @Override
    public void onSizeChanged(long j2) {
        if (!PatchProxy.proxy(new Object[]{new Long(j2)}, this, changeQuickRedirect, false, 24784, new Class[]{Long.TYPE}, Void.TYPE).isSupported && !isFinishing()) {
            this.uiHandler.sendEmptyMessageDelayed(105, Math.max(this.cacheJunkView.getRemainingTime(), Math.max(this.otherJunkView.getRemainingTime(), this.residualJunkView.getRemainingTime())));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 24785, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // Launch flags come from the intent; groupItems starts as the default group list
            // before any scan data arrives.
            this.deepClean = getIntent().getBooleanExtra("key_extra_is_deep_clean", false);
            this.deepCleanNoPermission = getIntent().getBooleanExtra("key_extra_deep_clean_not_need_permission", false);
            this.fromSource = getIntent().getStringExtra("key_statistic_constants_from_source");
            this.groupItems = ListGroupItemForRubbish.createDefaultGroups(getApplicationContext());
            this.context = getApplicationContext();
            // The deep-clean path records the first-show preference and then checks its own due
            // time; the normal path checks the regular scan due time.
            if (this.deepClean) {
                DefaultSharedPrefs.putBoolean(this, "SP_FIRST_SHOW_RUBBISH_PERMISSION_CLEAN", true);
                if (!JunkCleanTime.isDeepCleanDue(this.context)) {
                    // When nothing is due, the result page opens with zero junk and "complete" is
                    // reported with zero values. The method returns before any view or the worker
                    // handler is created, which is why stopAnimations and onDestroy check for
                    // null.
                    finishWithResult();
                    CleanStats.report(this.context, "complete", 0L, false, "system", 0L);
                    return;
                }
            } else if (!JunkCleanTime.isScanDue(this.context)) {
                finishWithResult();
                CleanStats.report(this.context, "complete", 0L, false, "system", 0L);
                return;
            }
            // initViews must run before setSizeChangeListener, because increaseLayout is only
            // assigned there.
            setContentView(R.layout.activity_rubbish_scan);
            initViews();
            initWorkHandler();
            this.increaseLayout.setSizeChangeListener(this);
            // Without storage permission the dialog decides whether the scan starts. Otherwise
            // message 101 goes to the worker, after any pending 101 is removed so that only one is
            // queued.
            if (StoragePermissionChecker.lacksStoragePermission(this)) {
                checkUsageAccess();
            } else {
                this.workHandler.removeMessages(101);
                this.workHandler.obtainMessage(101).sendToTarget();
            }
            parseIntent(getIntent());
            Context applicationContext = this.context;
            // The scan start is recorded and ScanSetup is prepared and then started before page
            // event 5 is posted.
            ScanRecorder.recordScanStart(applicationContext);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("key_statistic_constants_name"))) {
                getIntent().getStringExtra("key_statistic_constants_type");
            }
            ScanSetup.prepare(getApplicationContext());
            ScanSetup.start(getApplicationContext());
            EventBus.getDefault().post(new ScanPageEvent(5));
            // Opening from a notification logs a click event with the notification summary and
            // total size held by NCUtils.
            if ("Notification".equals(getIntent().getStringExtra("key_statistic_constants_from_source"))) {
                ScreenAnalytics.logEvent("Junk Files", "Notific Event", NCUtils.getInstance().junkSummary, "" + NCUtils.getInstance().totalSize, "Click");
            }
        }
    }

    /**
     * Shows the permission dialog. On agree, the permission is checked again: if it is still
     * missing, a toast is shown and the activity finishes; otherwise IntValueHolder(1) is posted
     * and the scan starts the same way as in onCreate.
     */
    private void checkUsageAccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24786, new Class[0], Void.TYPE).isSupported) {
            PermissionInDialog usageDialog = new PermissionInDialog(this, false);
            usageDialog.setCallback(new PermissionDialog.AgreeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAgree() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24808, new Class[0], Void.TYPE).isSupported) {
                        if (StoragePermissionChecker.lacksStoragePermission(RubbishCleanScanActivity.this)) {
                            Toast.makeText(RubbishCleanScanActivity.this, com.dranetix.av.R.string.usage_access_permission_fail_toast, Toast.LENGTH_SHORT).show();
                            RubbishCleanScanActivity.this.finish();
                            return;
                        }
                        EventBus.getDefault().post(new IntValueHolder(1));
                        RubbishCleanScanActivity.this.workHandler.removeMessages(101);
                        RubbishCleanScanActivity.this.workHandler.obtainMessage(101).sendToTarget();
                    }
                }
            });
            usageDialog.updateDescription();
            // updateDescription runs before the dialog is shown, and showing goes through
            // DialogUtils.showDialogSafely.
            DialogUtils.showDialogSafely(usageDialog);
        }
    }

    /**
     * pageTitle becomes "TURBO CLEAN" only when the intent is non-null, its NOTIFICATION_EXTRA is
     * not 1 (a missing extra reads as 0), and deepClean is set. Example: a deep clean opened with
     * NOTIFICATION_EXTRA=1 keeps "Junk Files".
     */
    private void parseIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 24787, new Class[]{Intent.class}, Void.TYPE).isSupported && intent != null && 1 != intent.getIntExtra("NOTIFICATION_EXTRA", 0) && this.deepClean) {
            this.pageTitle = "TURBO CLEAN";
        }
    }

    /**
     * Binds and styles the views, sets the status bar to the scan background color with light
     * icons, and handles any notification extra.
     */
    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24788, new Class[0], Void.TYPE).isSupported) {
            setStatusBarColor(getResources().getColor(com.dranetix.av.R.color.color_rubbish_scan_bg));
            setLightStatusBar(true);
            this.backView = (ImageView) findViewById(com.kot.applock.R.id.iv_back);
            ((LinearLayout) findViewById(com.kot.applock.R.id.title_layout)).setBackgroundColor(getResources().getColor(com.dranetix.av.R.color.color_rubbish_scan_bg));
            this.scanCircle = (RotationView) findViewById(R.id.rubbish_scan_circle_area);
            this.titleView = (TextView) findViewById(com.kot.applock.R.id.tv_title);
            this.titleView.setText(R.string.junk_files);
            this.titleView.setTextColor(getResources().getColor(R.color.color_rubbish_list_item_size));
            this.turboCleanIcon = (ImageView) findViewById(R.id.rubbish_turboclean_icon);
            // The transition names "SLOGON" and "CONTENT" tie these views to shared-element
            // transitions; "CONTENT" is the name message 106 uses.
            ResultReporter.setTransitionName(this.scanCircle, "SLOGON");
            this.progressArea = findViewById(R.id.rubbish_scan_progress_area);
            ResultReporter.setTransitionName(this.progressArea, "CONTENT");
            this.increaseLayout = (IncreaseLinearlayout) findViewById(R.id.layout_rubbish_scan_increaselayout);
            this.cacheJunkView = (RubbishRotationView) findViewById(R.id.cache_junk_area);
            this.scanPathView = (TextView) findViewById(R.id.scan_path);
            this.residualJunkView = (RubbishRotationView) findViewById(R.id.residual_junk_area);
            this.otherJunkView = (RubbishRotationView) findViewById(R.id.other_junk_area);
            // Each category view gets a finished icon, a scanning icon and a label.
            this.cacheJunkView.setIcons(R.drawable.ic_scan_finish_cache, R.drawable.ic_rubbish_scan_cache, getString(com.dranetix.av.R.string.junk_cache));
            this.residualJunkView.setIcons(R.drawable.ic_scan_finish_junk, R.drawable.ic_rubbish_scan_junk, getString(com.dranetix.av.R.string.junk_residual));
            this.otherJunkView.setIcons(R.drawable.ic_scan_finish_more, R.drawable.ic_rubbish_scan_more, getString(com.dranetix.av.R.string.junk_more));
            this.increaseLayout.setTitleColor(getResources().getColor(com.dranetix.av.R.color.color_stoke_blue));
            this.increaseLayout.setUnitColor(getResources().getColor(com.dranetix.av.R.color.color_stoke_blue));
            // Deep clean swaps the title and hides the residual view, but residual task codes are
            // still tracked and can still mark that view finished.
            if (this.deepClean) {
                this.titleView.setText(R.string.string_clean_system_cache);
                this.residualJunkView.setVisibility(View.GONE);
                this.turboCleanIcon.setVisibility(View.VISIBLE);
            }
            this.backView.setOnClickListener(this);
            String notificationExtra = getIntent().getStringExtra("key_notification");
            // Only a non-empty key_notification extra is passed to NotificationHelper; the
            // "key_not_rubbish" notification state is cleared in every case.
            if (!TextUtils.isEmpty(notificationExtra)) {
                NotificationHelper.handleNotification(notificationExtra);
            }
            NotificationState.clear(getApplicationContext(), "key_not_rubbish");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it behaves like the system back button.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24790, new Class[]{View.class}, Void.TYPE).isSupported && this.backView == view) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24791, new Class[0], Void.TYPE).isSupported) {
            super.onBackPressed();
            // The flag is set after super.onBackPressed() has run.
            this.backPressed = true;
        }
    }

    /**
     * Returns true only when every code in the array maps to 1. The lock is taken once per code,
     * not over the whole loop, and an empty array returns true.
     */
    private boolean areTasksDone(int[] iArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iArr}, this, changeQuickRedirect, false, 24792, new Class[]{int[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for (int i : iArr) {
            synchronized (this.taskStates) {
                if (this.taskStates.get(i) != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks the code as done and then checks all three categories. Example: after 102 arrives the
     * cache view is not finished yet, and after 109 arrives it is. A category that is already
     * complete gets showFinished again on every later code.
     */
    private void onTaskDone(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24793, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            synchronized (this.taskStates) {
                this.taskStates.put(i, 1);
            }
            if (areTasksDone(cacheTaskCodes)) {
                this.cacheJunkView.showFinished();
            }
            if (areTasksDone(residualTaskCodes)) {
                this.residualJunkView.showFinished();
            }
            if (areTasksDone(otherTaskCodes)) {
                this.otherJunkView.showFinished();
            }
        }
    }

    /**
     * Builds the worker handler once; later calls do nothing because workHandler is no longer
     * null.
     */
    private void initWorkHandler() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24794, new Class[0], Void.TYPE).isSupported && this.workHandler == null) {
            this.workHandler = new Handler(WorkerLooper.getLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(final Message msg) {
                    // Only message 101 is handled; it builds the listener, registers it, and
                    // starts one scan.
                    if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24882, new Class[]{Message.class}, Void.TYPE).isSupported && msg.what == 101) {
                        if (RubbishCleanScanActivity.this.scanning) {
                            return;
                        }
                        RubbishCleanScanActivity.this.scanning = true;
                        RubbishCleanScanActivity.this.scanListener = new ActionTracker.ScanListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onTaskFinished(int completeType) {
                                if (!PatchProxy.proxy(new Object[]{new Integer(completeType)}, this, changeQuickRedirect, false, 24885, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                    RubbishCleanScanActivity.this.onTaskDone(completeType);
                                }
                            }

                            @Override
                            public void onProgress(String str, int i, long j) {
                                if (!PatchProxy.proxy(new Object[]{str, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 24886, new Class[]{String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                    switch (i) {
                                        case 16:
                                        case 17:
                                        case 18:
                                        case 19:
                                        case 20:
                                        case 21:
                                        case 22:
                                        case 23:
                                        case 24:
                                        case 25:
                                        case 26:
                                            return;
                                        case 13:
                                            return;
                                        default:
                                            if (RubbishCleanScanActivity.this.increaseLayout != null) {
                                                RubbishCleanScanActivity.this.increaseLayout.addProgress(j);
                                            }
                                            // Skips the update when 0 to 50 ms have passed since
                                            // the last one; a negative gap, such as after a clock
                                            // change, is let through. Example: last update at 1000
                                            // and now at 1030 is skipped, while now at 1051
                                            // updates.
                                            long currentTimeMillis = System.currentTimeMillis();
                                            // Show the scanned path at most once every 50 ms
                                            if (currentTimeMillis - RubbishCleanScanActivity.this.lastUpdateTime <= 50 && currentTimeMillis - RubbishCleanScanActivity.this.lastUpdateTime >= 0) {
                                                return;
                                            }
                                            // The timestamp moves forward before the empty-path
                                            // check, so an empty path still uses up the 50 ms
                                            // window.
                                            RubbishCleanScanActivity.this.lastUpdateTime = currentTimeMillis;
                                            if (TextUtils.isEmpty(str)) {
                                                return;
                                            }
                                            // The path goes to the UI thread as message 108, where
                                            // it is shown after "Scanning:".
                                            Message obtainMessage = RubbishCleanScanActivity.this.uiHandler.obtainMessage();
                                            obtainMessage.what = 108;
                                            obtainMessage.obj = str;
                                            RubbishCleanScanActivity.this.uiHandler.sendMessage(obtainMessage);
                                            return;
                                    }
                                }
                            }

                            @Override
                            public void onGroupScanned(ActionTracker.FileGroup fileGroup) {
                                if (!PatchProxy.proxy(new Object[]{fileGroup}, this, changeQuickRedirect, false, 24887, new Class[]{ActionTracker.FileGroup.class}, Void.TYPE).isSupported) {
                                    switch (fileGroup.type) {
                                        case 1003:
                                        case 1006:
                                            return;
                                        case 1004:
                                        case 1005:
                                        case 1007:
                                        default:
                                            if (fileGroup.type == 1004) {
                                                fileGroup.totalSize = 0;
                                                fileGroup.selectedSize = 0;
                                            }
                                            // updateGroupItems can lower fileGroup's sizes by
                                            // removing category "109" items, so it must run before
                                            // the sizes are added to the totals.
                                            RubbishCleanScanActivity.this.updateGroupItems(fileGroup);
                                            RubbishCleanScanActivity.this.totalSize += fileGroup.totalSize;
                                            RubbishCleanScanActivity.this.selectedSize += fileGroup.selectedSize;
                                            if (RubbishCleanScanActivity.this.increaseLayout != null) {
                                                // The counter is resized with this group's total,
                                                // after any category "109" sizes have been removed.
                                                RubbishCleanScanActivity.this.increaseLayout.setResize(fileGroup.totalSize);
                                                return;
                                            }
                                            return;
                                        case 1008:
                                        case 1009:
                                        case 1010:
                                        case 1011:
                                        case 1012:
                                        case 1013:
                                        case 1014:
                                        case 1015:
                                        case 1016:
                                        case 1017:
                                        case 1018:
                                            return;
                                    }
                                }
                            }

                            @Override
                            public void onScanFinished() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24888, new Class[0], Void.TYPE).isSupported) {
                                    if (RubbishCleanScanActivity.this.increaseLayout != null) {
                                        RubbishCleanScanActivity.this.increaseLayout.complete();
                                    }
                                    ActionTracker.getInstance().setJunkSize(RubbishCleanScanActivity.this.totalSize);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "Time");
                                    bundle.putString("container_s", "Activity");
                                    bundle.putString("from_source_s", "JunkFilesPage");
                                    AnalyticsClient.getInstance().getTimeTracker().end(RubbishCleanScanActivity.this.trackId).send(67240565, bundle);
                                    RubbishCleanScanActivity.this.uiHandler.sendEmptyMessage(103);
                                    DefaultSharedPrefs.putLong(RubbishCleanScanActivity.this.context, "sp_key_rubbish_size", RubbishCleanScanActivity.this.totalSize);
                                    // Clearing the flag lets a later message 101 start a new scan.
                                    RubbishCleanScanActivity.this.scanning = false;
                                }
                            }
                        };
                        ActionTracker tracker = ActionTracker.getInstance();
                        // The listener is registered before startScan so that callbacks arriving
                        // early are not lost, and the timing starts before the scan as well.
                        tracker.registerListener(RubbishCleanScanActivity.this.scanListener);
                        RubbishCleanScanActivity.this.trackId = "track-" + System.currentTimeMillis();
                        AnalyticsClient.getInstance().getTimeTracker().start(RubbishCleanScanActivity.this.trackId);
                        tracker.startScan(false);
                        // Registers with CleanStats under "phone" using analyticsToken, which
                        // onDestroy unregisters with the same token.
                        CleanStats.register(RubbishCleanScanActivity.this.context, "phone", RubbishCleanScanActivity.this.analyticsToken);
                        // Starts the rotation animations on the UI thread.
                        RubbishCleanScanActivity.this.uiHandler.sendEmptyMessage(101);
                    }
                }
            };
        }
    }

    /**
     * For each default group whose type matches, this stores the status, the size and the child
     * list. A group is kept only if it has children and a non-zero size; otherwise it is removed
     * from groupItems.
     */
    private void updateGroupItems(ActionTracker.FileGroup fileGroup) {
        if (PatchProxy.proxy(new Object[]{fileGroup}, this, changeQuickRedirect, false, 24795, new Class[]{ActionTracker.FileGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<ListGroupItemForRubbish> iterator = this.groupItems.iterator();
        while (iterator.hasNext()) {
            ListGroupItemForRubbish group = iterator.next();
            if (fileGroup.type == group.type) {
                group.status = 101;
                group.size = fileGroup.totalSize;
                // The child list is assigned by reference, so removals below also change
                // fileGroup.items.
                group.children = fileGroup.items;
                // Example: children sized 0, 300 (category "109") and 500 with a total of 800
                // leave one child of 500; the group size and fileGroup.totalSize both become 500,
                // and selectedSize drops by 300.
                if (group.children != null && !group.children.isEmpty() && group.size != 0L) {
                    Iterator<FileListItem> childIterator = group.children.iterator();
                    while (childIterator.hasNext()) {
                        FileListItem item = childIterator.next();
                        if (item.size == 0L) {
                            childIterator.remove();
                            continue;
                        }
                        // Items of category 109 are dropped and their size is taken off the totals
                        if ("109".equals(item.category)) {
                            childIterator.remove();
                            group.size -= item.size;
                            fileGroup.totalSize -= item.size;
                            fileGroup.selectedSize -= item.size;
                            continue;
                        }
                        // Each remaining child gets its parent group set, and then updateState
                        // runs on the group once filtering is done.
                        item.parent = group;
                    }
                    group.updateState();
                    continue;
                }
                // Groups without content are not listed
                iterator.remove();
            }
        }
    }

    /**
     * Opens the result page with zero junk, no system-cache clearing and use_anim set, passing no
     * intent flags (0), and then finishes this activity.
     */
    private void finishWithResult() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24796, new Class[0], Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putLong("junk_size", 0);
            bundle.putBoolean("BUNDLE_CAN_CLEAR_SYS_CACHE", false);
            bundle.putBoolean("use_anim", true);
            startResultPage(this, getString(R.string.string_optimized), "", bundle, this.deepClean, 0);
            finish();
        }
    }

    /**
     * The deep-clean flag and the two texts go into the given bundle, and the bundle becomes the
     * intent's extras only when it is non-null. Flags are added only when i is non-zero, and
     * RESULT_TYPE is always 303.
     */
    public void startResultPage(Activity activity, String str, String str2, Bundle bundle, boolean z, int i) {
        if (!PatchProxy.proxy(new Object[]{activity, str, str2, bundle, new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, 24797, new Class[]{Activity.class, String.class, String.class, Bundle.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, ResultCommonTransitionActivity.class);
            if (bundle != null) {
                bundle.putBoolean("key_extra_is_deep_clean", z);
                bundle.putString("commontransition_bottomtitle_text", str);
                bundle.putString("commontransition_bottomcontent_text", str2);
                intent.putExtras(bundle);
            }
            if (i != 0) {
                intent.addFlags(i);
            }
            intent.putExtra("RESULT_TYPE", 303);
            activity.startActivity(intent);
        }
    }

    /**
     * Stops the circle and the three category rotations at most once; each view is null-checked
     * because onCreate can return before initViews.
     */
    private void stopAnimations() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24798, new Class[0], Void.TYPE).isSupported && !this.rotationStopped) {
            this.rotationStopped = true;
            RotationView rotationView = this.scanCircle;
            if (rotationView != null) {
                rotationView.stopRotation();
            }
            RubbishRotationView cacheView = this.cacheJunkView;
            if (cacheView != null) {
                cacheView.stopRotation();
            }
            RubbishRotationView residualView = this.residualJunkView;
            if (residualView != null) {
                residualView.stopRotation();
            }
            RubbishRotationView otherView = this.otherJunkView;
            if (otherView != null) {
                otherView.stopRotation();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24799, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            ActionTracker.getInstance().unregisterListener(this.scanListener);
            stopAnimations();
            Handler handler = this.uiHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Handler workHandler = this.workHandler;
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            CleanStats.unregister(this.context, "phone", this.analyticsToken);
        }
    }

    @Override
    public boolean useDefaultTransition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24800, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !TransitionUtils.isSupported();
    }

    @Override
    public String getPageName() {
        // Fixed page name "ScanningPage" returned for this screen.
        return "ScanningPage";
    }

    static {
        // Cache needs codes 102 and 109, residual needs code 108, and other needs codes 101, 103,
        // 104, 105, 107 and 110 before each view shows as finished.
        cacheTaskCodes = new int[]{102, 109};
        residualTaskCodes = new int[]{108};
        otherTaskCodes = new int[]{101, 103, 104, 105, 107, 110};
    }
}
