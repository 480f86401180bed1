/*
 * A singleton that, while config "ads_homepage_stay" is 1, runs a repeating Handler loop on
 * ThreadLooper's looper. The loop triggers a HomeInterAdEvent once the user has been inactive for
 * at least a configured range time. Shown ads are capped at 3 per day, using a count and a show
 * time kept in shared prefs. scheduleHomeAd restarts the loop, setLastActiveTime feeds the
 * inactivity check, and clearPending drops all queued messages.
 */
package com.miletix.filesgo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import clean.AdConfig;
import clean.HomeInterAdEvent;
import clean.DefaultSharedPrefs;
import clean.ThreadLooper;

/**
 * 用户停留在首页定时展示插屏广告
 */

public class HomeInterAdScheduler {
    private static HomeInterAdScheduler instance;
    private Handler handler;

    /**
     * Compared with System.currentTimeMillis, so callers must pass wall-clock ms. While it is
     * still 0, the first idle check always passes.
     */
    private long lastActiveTime;

    private HomeInterAdScheduler() {}

    public static HomeInterAdScheduler getInstance(){
        if(instance == null){
            synchronized (HomeInterAdScheduler.class){
                if(instance == null){
                    instance = new HomeInterAdScheduler();
                }
            }
        }
        return instance;
    }

    public void setLastActiveTime(long lastActiveTime){
        this.lastActiveTime = lastActiveTime;
    }

    public void clearPending(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void scheduleHomeAd(Context context){
        if(context == null){
            return;
        }
        // Any other config value also cancels queued messages, which ends a running loop.
        if(AdConfig.getInt(context.getApplicationContext(),"home_inter_ad.prop","ads_homepage_stay",0) != 1){
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        if(handler == null){
            // The handler is built once and keeps the context from this first call. Later calls
            // reuse it.
            handler = new Handler(ThreadLooper.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    // The range time never goes below 20,000 ms: a configured 5,000 becomes
                    // 20,000.
                    long rangeTime = AdConfig.getLong(context.getApplicationContext(),"home_inter_ad.prop","ads_inter_home_range_time", 20 * 1000L);
                    rangeTime = rangeTime >= 20 * 1000L ? rangeTime : 20 * 1000L;
                    super.handleMessage(msg);
                    switch (msg.what){
                        // Message 101 starts the loop, so the first idle check happens one
                        // rangeTime after scheduling.
                        case 101:
                            handler.sendEmptyMessageDelayed(102, rangeTime);
                            break;
                        case 102:
                            // 当天展示次数达到上限后停止
                            if(DateUtils.isToday(getRangeAdShowTime(context))){
                                if(getRangeAdTimes(context) >= 3){
                                    if(handler != null){
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    return;
                                }
                            }else{
                                setRangeAdTimes(context,0);
                            }
                            // Example: last active at 10:00:00 and checked at 10:00:25 with a 20s
                            // range gives 25s ≥ 20s, so the event line runs.
                            if(System.currentTimeMillis() - lastActiveTime >= rangeTime){
                                org.greenrobot.eventbus.c.a().c(new HomeInterAdEvent());
                            }
                            if(handler != null){
                                // The next check is queued whether or not the event fired, so the
                                // loop keeps polling.
                                handler.sendEmptyMessageDelayed(102, rangeTime);
                            }
                            break;
                    }
                }
            };
        }
        if(handler != null){
            // Clearing first keeps a single chain of 101/102 messages, even when scheduleHomeAd is
            // called again.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(101);
        }
    }

    public static void setRangeAdTimes(Context context, int times) {
        DefaultSharedPrefs.setInt(context, "sp_key_home_range_ad_times", times);
    }

    public static int getRangeAdTimes(Context context) {
        return DefaultSharedPrefs.getInt(context, "sp_key_home_range_ad_times", 0);
    }

    public static long getRangeAdShowTime(Context context) {
        return DefaultSharedPrefs.getLong(context, "sp_key_home_range_ad_show_time", System.currentTimeMillis());
    }
}
