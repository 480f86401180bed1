/*
 * Shows the CPU cooler result page with a 60-second countdown that is kept in static fields across
 * activity instances. setupViews either resumes a countdown started less than a minute ago, shows
 * the finished summary when the bottom title equals the optimized string, or starts a fresh
 * countdown. A Timer task lowers remainingMillis every second off the main thread and posts
 * message 101 to uiHandler. The handler updates the text and clears the static state once the
 * count reaches zero. onDestroy records when it stopped and cancels the timer.
 */
package com.miletix.filesgo.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import clean.ScreenAnalytics;
import clean.DensityUtils;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.CommonResultNewActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CpuCoolResultNewActivity extends CommonResultNewActivity {
    /**
     * Countdown left in milliseconds; a fresh countdown starts at 60,000.
     */
    private int remainingMillis = 60 * 1000;
    private String bottomTitle;
    /**
     * The static fields outlive a single instance. resultStartTime marks when the countdown began,
     * savedTimestamp marks when an instance was destroyed mid-countdown, and savedRemaining holds
     * the value from the last tick.
     */
    private static long resultStartTime;
    private TimerTask countdownTask;
    private static long savedTimestamp;
    private static int savedRemaining;
    private static boolean cooldownStarted = false;

    private Timer countdownTimer;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101 is the tick message posted by the timer task.
            if (msg.what == 101) {
                int remaining = (int) msg.obj;
                savedRemaining = remaining;
                // At zero or below, the timer stops and the static state is reset, so the next
                // visit does not resume a finished countdown.
                if (remaining <= 0) {
                    countdownTimer.cancel();
                    remainingMillis = 0;
                    savedRemaining = remainingMillis;
                    resultStartTime = 0;
                    savedTimestamp = 0;
                    cooldownStarted = false;
                    contentView.setText(getString(R.string.cpu_temperature_dropped_summary));
                } else {
                    // Shows whole seconds; for example, 59,000 ms shows 59.
                    contentView.setText(String.format(Locale.US, getString(R.string.string_cpu_result_drop), "", getString(R.string.string_cpu_temp_drop), remainingMillis / 1000));
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAnalytics.logShow("Result Page", "Cpu Cooler", null);
        ScreenAnalytics.logShow("CPUresult", "page", null);
    }

    @Override
    public void setupViews() {
        titleView.setPadding(0, DensityUtils.dp2px(getApplicationContext(), 4), 0, DensityUtils.dp2px(getApplicationContext(), 4));
        titleView.setText(bottomTitle);

        // Resume branch. For example, with savedRemaining 40,000 and a destroy 5,000 ms ago,
        // remainingMillis becomes 35,000. The first tick runs at once and brings it to 34,000.
        if (System.currentTimeMillis() - resultStartTime < 60 * 1000) {
            // 距离上次不足 1 分钟
            remainingMillis = (int) (savedRemaining - (System.currentTimeMillis() - savedTimestamp));
            startCountdown();
        } else if (bottomTitle.equals(getString(R.string.string_optimized))) { // 已是最优
            remainingMillis = 0;
            resultStartTime = 0;
            savedRemaining = remainingMillis;
            contentView.setText(getString(R.string.cpu_temperature_dropped_summary));
        } else {
            // Fresh countdown from the field's initial 60,000 ms, timed from now.
            resultStartTime = System.currentTimeMillis();
            cooldownStarted = false;
            startCountdown();
        }

    }

    public void startCountdown() {
        contentView.setText(String.format(Locale.US, getString(R.string.string_cpu_result_drop), "", getString(R.string.string_cpu_temp_drop), remainingMillis / 1000));
        // Runs on the Timer thread, so it only changes the counter and hands the value to the main
        // thread handler to update the view.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                remainingMillis -= 1000;
                Message msg = new Message();
                msg.what = 101;
                msg.obj = remainingMillis;
                uiHandler.sendMessage(msg);
            }
        };
        // A new Timer is made on each start because a cancelled Timer cannot schedule again.
        countdownTimer = new Timer();
        /** 定时器 参数 （定时执行的代码，延时多少毫秒执行，多少毫秒执行一次）*/
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Clears the timer and task so a later start begins from a clean state.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Every destroy during a countdown records its timestamp, so it matches the remaining time
        // saved by the last tick.
        if (remainingMillis != 0) {
            cooldownStarted = true;
            savedTimestamp = System.currentTimeMillis();
        }
        stopCountdown();
        // Drops tick messages already queued, so none update the view after destroy.
        uiHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Reads the extras from getIntent(), not from the intent parameter, which is only checked
        // for null.
        bottomTitle = getIntent().getExtras().getString("commontransition_bottomtitle_text");

    }

    @Override
    public int getResultType() {
        return 302;
    }

    @Override
    public String getEventName() {
        return "Cpu Cooler";
    }
}
