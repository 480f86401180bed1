/*
 * Runs a six-step Wi-Fi check screen. When the device is on Wi-Fi, onCreate builds the step list
 * and starts WifiScanner, whose callbacks mark each ScanStep as scanning, passed or problem and
 * collect failure codes. A passing step queues the next one, and a problem ends the chain. Steps
 * reach the screen through uiHandler: message 4 queues a step in pendingSteps, and a
 * self-repeating message 5 reveals one queued step every 500 ms while sliding the list down. Once
 * the scan has completed and the queue is empty, message 6 and then message 3 hand the failure
 * codes and network name to the router and close the activity.
 */
package com.albeno.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.AnimatorUtils;
import clean.BackgroundTaskManager;
import clean.DensityUtils;
import clean.NotificationHelper;
import clean.PushReporter;
import clean.ScanStep;
import clean.WifiStatsReporter;
import clean.WifiInfoProvider;
import clean.WifiScanCallback;
import clean.WifiScanRecord;
import clean.WifiScanner;
import clean.WifiUtils;

import com.ads.view.AdManager;
import com.zenlenix.ui.activity.BaseActivity;
import com.albeno.wifi.R;
import com.albeno.wifi.ScanRouter;
import com.albeno.wifi.ScanRouter.ScanResultRouter;
import com.albeno.wifi.ui.view.ScanStepAdapter;
import com.albeno.wifi.ui.view.WifiScanningView;

import org.zenlatec.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WifiScanActivity extends BaseActivity implements View.OnClickListener {
    private WifiScanningView scanningView;
    private LinearLayout stepContainer;
    private TextView wifiNameView;
    private TextView titleView;
    private View backButton;
    private ScanStepAdapter stepAdapter;
    /**
     * Vertical shift of the step container, an int in pixels. It starts negative, and message 5
     * adds itemHeight - itemSpacing / 6 to it for each revealed step.
     */
    private int translationOffset;
    private int itemHeight;
    private int itemSpacing;
    /**
     * Steps keyed by id. updateStepState writes into these same objects, which are also the ones
     * stepList hands to the adapter.
     */
    private SparseArray<ScanStep> stepStates = new SparseArray<>();
    private String wifiName;
    /**
     * Codes of failed steps, each added at most once because of the contains checks. It is cleared
     * in startScanning and passed to the router when the page closes.
     */
    private ArrayList<Integer> failureCodes = new ArrayList<>();
    /**
     * Any failed step clears this, and onScanComplete turns it into record status 0 (all passed)
     * or 1.
     */
    private boolean allSucceeded = true;
    private List<ScanStep> stepList = new ArrayList<>();
    /**
     * Set once onScanComplete runs. Message 5 stops polling only when this is true and
     * pendingSteps is empty.
     */
    private boolean scanFinished;
    /**
     * Set in onScanStart and attached to the completion analytics event.
     */
    private String trackId = "";
    /**
     * Steps waiting to be shown. Only uiHandler touches this list: message 4 adds to it and
     * message 5 removes from it, so queueing and revealing happen on the handler's thread in
     * posting order.
     */
    private List<ScanStep> pendingSteps = new ArrayList<>();
    private Context appContext;

    public static void startScanPage(Context context) {
        startWithSource(context, "");
    }

    /**
     * Builds the launch intent and puts the source under the same extra key that onCreate reads
     * back. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android
     * requires it when an activity is started from outside an activity's task.
     */
    public static Intent createIntent(Context context, String source) {
        Intent intent = new Intent(context, WifiScanActivity.class);
        intent.putExtra("key_statistic_constants_from_source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Does nothing when the context is null; otherwise starts the page through createIntent.
     */
    public static void startWithSource(Context context, String source) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, source);
        context.startActivity(intent);
    }

    /**
     * Unknown ids are ignored, because SparseArray.get returns null for them.
     */
    private void updateStepState(int stepId, int newState) {
        ScanStep step = stepStates.get(stepId);
        if (step != null) {
            step.state = newState;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_scan);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        appContext = this;

        // Without a Wi-Fi connection there is nothing to scan, so the page hands off to
        // WifiUnConnectActivity and stops before any views, ads or stats are set up.
        if (!WifiUtils.isWifiConnected(this)) {
            WifiUnConnectActivity.start(this);
            finish();
            return;
        }

        // initDimensions also builds the views and starts the scan, so the scan is already running
        // when the intent extras and ads are handled.
        initDimensions();
        handleIntentExtras();
        initAdsAndStats();
        String notificationId = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(notificationId)) {
            NotificationHelper.handleNotification(notificationId);
        }
        String from = getIntent().getStringExtra("key_statistic_constants_from_source");
        // A missing or empty source extra, such as the empty string from startScanPage, is
        // reported as Wifi Security.
        if (TextUtils.isEmpty(from)) {
            from = "Wifi Security";
        }

        WifiStatsReporter.trackEvent("Wifi Security", "Activity", from, "SecondaryFeatures");
        PushReporter.reportLaunch(this.getApplicationContext(), notificationId);
    }

    /**
     * Reports a notification statistic only when a stats name extra is present, and tells the
     * router when the launch came from a notification.
     */
    private void handleIntentExtras() {
        String fromNotification = getIntent().getStringExtra("from");
        String statConstantsName = getIntent().getStringExtra("key_statistic_constants_name");

        if (!TextUtils.isEmpty(statConstantsName)) {
            String subType = getIntent().getStringExtra("key_statistic_constants_type");
            WifiStatsReporter.trackNotificationEvent(statConstantsName,
                    "Notification",
                    "Notification",
                    subType);
        }

        // TextUtils.isEmpty is true for null, so equals is never called on a missing extra.
        if (!TextUtils.isEmpty(fromNotification) && fromNotification.equals("FROM_NOTIFICATION")) {
            ScanRouter.getRouter().onFromNotification();
        }
    }

    private void initDimensions() {
        // Example at density 2: itemHeight = 50 px and itemSpacing = 40 px, so translationOffset =
        // -(50 * 6) + 40 = -260. Each of the six reveals then adds 50 - 40 / 6 = 50 - 6 = 44 px
        // (integer division), ending at -260 + 264 = 4.
        itemHeight = DensityUtils.dpToPx(this.getApplicationContext(), 25.0F);
        itemSpacing = DensityUtils.dpToPx(this.getApplicationContext(), 20.0F);
        translationOffset = -(itemHeight * 6) + itemSpacing;
        // The views and stepAdapter must exist before startScanning, whose first queued step is
        // later passed to stepAdapter.addStep.
        initViews();
        startScanning();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.string_wifi_security);
        backButton = findViewById(R.id.iv_back);
        scanningView = findViewById(R.id.id_wifi_scan_scanning_view);
        stepContainer = findViewById(R.id.id_wifi_scan_recycler_view);
        wifiNameView = findViewById(R.id.id_wifi_scan_wifi_name);
        backButton.setOnClickListener(this);
        // The list starts shifted up by translationOffset so it can slide down one row for each
        // revealed step.
        if (stepContainer != null) {
            stepContainer.setTranslationY(translationOffset);
        }
        stepAdapter = new ScanStepAdapter(stepContainer);
        initStepList();
    }

    private void initAdsAndStats() {
        AdManager.getInstance().requestAd(310, this, "Drawer",
                null, 32);
        AdManager.getInstance().loadAd(710, this, "", null);
        BackgroundTaskManager.get(this.getApplicationContext()).schedule(15);
    }

    /**
     * Creates six steps and indexes them in stepStates by id, so the scan callbacks can look each
     * step up by its number.
     */
    private void initStepList() {
        stepList.clear();
        stepList.add(new ScanStep(5));
        stepList.add(new ScanStep(4));
        stepList.add(new ScanStep(3));
        stepList.add(new ScanStep(2));
        stepList.add(new ScanStep(1));
        stepList.add(new ScanStep(0));
        stepStates.clear();
        for (ScanStep step : stepList) {
            stepStates.append(step.id, step);
        }
        stepAdapter.setSteps(stepList);
    }

    // Step states: 1 = scanning, 2 = problem found, 3 = passed.
    private void startScanning() {
        // Step 0 is marked scanning and queued before the scanner starts, and failure codes from
        // any earlier run are dropped.
        scanFinished = false;
        updateStepState(0, 1);
        enqueueStep(stepStates.get(0));
        failureCodes.clear();
        // In each step callback, a pass marks the step 3, marks the next step 1 and queues it. A
        // problem marks the step 2, records that step's failure code and clears allSucceeded
        // without queueing anything, so later steps never appear.
        WifiScanner.startScan(new WifiScanCallback() {
            @Override
            public void onScanStart() {
                trackId = "track-" + System.currentTimeMillis();
                showWifiName(WifiScanner.getCurrentSsid());
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(5, 300);
                }
            }

            @Override
            public void onStep0Result(boolean connected, boolean safe) {
                if (safe) {
                    updateStepState(0, 3);
                    updateStepState(1, 1);
                    enqueueStep(stepStates.get(1));
                } else {
                    updateStepState(0, 2);
                    if (!failureCodes.contains(5)) {
                        failureCodes.add(5);
                    }
                    allSucceeded = false;
                }
            }

            @Override
            public void onStep1Result(int securityType) {
                // Only types 0 and 1 are handled. Any other value leaves step 1 marked scanning
                // and queues no next step.
                switch (securityType) {
                    case 0:
                        updateStepState(1, 3);
                        updateStepState(2, 1);
                        enqueueStep(stepStates.get(2));
                        break;
                    case 1:
                        updateStepState(1, 2);
                        if (!failureCodes.contains(4)) {
                            failureCodes.add(4);
                        }
                        allSucceeded = false;
                        break;
                }
            }

            @Override
            public void onStep2Result(int gatewayResult) {
                // Results 1 and 2 are both treated as a problem; any other value changes nothing.
                switch (gatewayResult) {
                    case 0:
                        updateStepState(2, 3);
                        updateStepState(3, 1);
                        enqueueStep(stepStates.get(3));
                        break;
                    case 1:
                    case 2:
                        updateStepState(2, 2);
                        if (!failureCodes.contains(1)) {
                            failureCodes.add(1);
                        }
                        allSucceeded = false;
                        break;
                }
            }

            @Override
            public void onStep3Result(int dnsResult) {
                switch (dnsResult) {
                    case 0:
                        updateStepState(3, 3);
                        updateStepState(4, 1);
                        enqueueStep(stepStates.get(4));
                        break;
                    case 1:
                    case 2:
                        updateStepState(3, 2);
                        if (!failureCodes.contains(3)) {
                            failureCodes.add(3);
                        }
                        allSucceeded = false;
                        break;
                }
            }

            @Override
            public void onStep4Result(int networkResult) {
                switch (networkResult) {
                    case 0:
                        updateStepState(4, 3);
                        updateStepState(5, 1);
                        enqueueStep(stepStates.get(5));
                        break;
                    case 1:
                    case 2:
                        updateStepState(4, 2);
                        if (!failureCodes.contains(2)) {
                            failureCodes.add(2);
                        }
                        allSucceeded = false;
                        break;
                }
            }

            @Override
            public void onStep5Result(int result) {
                // Step 5 is the last step, so a pass queues nothing further.
                if (result == 0) {
                    updateStepState(5, 3);
                } else {
                    updateStepState(5, 2);
                    if (!failureCodes.contains(0)) {
                        failureCodes.add(0);
                    }
                    allSucceeded = false;
                }
            }

            @Override
            public void onScanComplete() {
                // A history record is saved only when the current connection has a non-empty SSID.
                // Its status is 0 if every step passed and 1 otherwise, and its type is 1.
                if (appContext != null) {
                    WifiInfoProvider wifiInfoProvider = new WifiInfoProvider(appContext);
                    WifiInfo wifiInfo = wifiInfoProvider.getConnectionInfo();
                    if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                        WifiScanRecord record = new WifiScanRecord();
                        record.setTimestamp(new Date().getTime());
                        record.setSsid(WifiUtils.cleanSsid(wifiInfo.getSSID()));
                        if (allSucceeded) {
                            record.setStatus(0);
                        } else {
                            record.setStatus(1);
                        }
                        record.setType(1);
                        ScanRecordStore.save(appContext, record);
                    }
                }

                // This lets message 5 stop polling once pendingSteps is empty and move on to
                // messages 6 and 3.
                scanFinished = true;
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "Time");
                bundle.putString("container_s", "Activity");
                bundle.putString("from_source_s", "WifiScanPage");

                AnalyticsTracker.getInstance()
                        .getListener()
                        .withTrackId(trackId)
                        .logEvent(67240565, bundle);
            }
        });
    }

    private void showWifiName(String wifiName) {
        // The name is stored in the field before message 1 is posted, because the handler reads
        // the field rather than the message object.
        this.wifiName = wifiName;
        if (uiHandler != null) {
            uiHandler.obtainMessage(1, wifiName).sendToTarget();
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity. Message codes: 1 shows the name, 4 queues a step, 5 reveals a step
     * and polls, 6 refreshes, and 3 routes and finishes.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (wifiNameView != null) {
                        wifiNameView.setText(wifiName);
                    }
                    break;
                case 3:
                    // Skipped when the activity is already finishing, for example after the back
                    // button, so the router is not opened from a closing page.
                    if (!isFinishing()) {
                        ScanResultRouter router = ScanRouter.getRouter();
                        router.route(WifiScanActivity.this, failureCodes, wifiName);
                        finish();
                    }
                    break;
                case 4:
                    ScanStep step = message.obj != null ? (ScanStep) message.obj : null;
                    pendingSteps.add(step);
                    break;
                case 5:
                    if (!pendingSteps.isEmpty()) {
                        ScanStep nextStep = pendingSteps.remove(0);
                        // Reveals one step per tick and moves the container down. The assignment
                        // inside the array updates translationOffset, so the next animation
                        // continues from the new position.
                        stepAdapter.addStep(nextStep).show(0L);
                        AnimatorUtils.ofFloat(stepContainer, "translationY",
                                new float[]{translationOffset = translationOffset + (itemHeight - itemSpacing / 6)})
                                .setDuration(500L).start();
                        if (stepAdapter != null) {
                            stepAdapter.refresh();
                        }
                    }

                    // Polling stops only once the scan has completed and every queued step has
                    // been shown. Otherwise message 5 is rescheduled in 500 ms, and removeMessages
                    // keeps only one pending tick.
                    if (scanFinished && pendingSteps.isEmpty()) {
                        if (uiHandler != null) {
                            uiHandler.removeMessages(6);
                            uiHandler.sendEmptyMessageDelayed(6, 500);
                        }
                    } else {
                        removeMessages(5);
                        sendEmptyMessageDelayed(5, 500);
                    }
                    break;
                case 6:
                    if (stepAdapter != null) {
                        stepAdapter.refresh();
                    }

                    // Waits one more second after the final refresh before routing to the result
                    // page.
                    if (uiHandler != null) {
                        uiHandler.removeMessages(3);
                        uiHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Steps are queued through the handler rather than added directly, so pendingSteps changes
     * only on the handler's thread and in the order the steps passed.
     */
    private void enqueueStep(ScanStep step) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 4;
        msg.obj = step;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a delayed message 3, so no routing or finish happens
        // after the page is destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        WifiStatsReporter.trackPageAction("WifiScanPage", "Back", null);
    }
}
