/*
 * A singleton that runs a check every 15 seconds on its own HandlerThread. When conditions allow,
 * it starts a junk scan through ActionTracker that fills public fields. triggerCheck starts or
 * restarts the loop, and stopLoop ends it and frees the thread. The scanning flag blocks a new
 * scan until the current one finishes. NCCancelBroadcastReceiver reads these fields to report
 * analytics events for a notification id taken from an intent extra.
 */
package com.miletix.filesgo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import clean.ActionTracker;
import clean.PermissionConstants;
import clean.PropConfig;
import clean.DefaultSharedPrefs;
import clean.ScreenAnalytics;

import com.miletix.filesgo.App;
import clean.ActivityLifecycleTracker;
import com.talleren.lib.permission.ui.PermissionGuideManager;

public class NCUtils {
    /**
     * Set to 0 at each scan start, then grows by the size of every group type that is not singled
     * out in onGroup.
     */
    public long           totalSize     = 0L;
    public ActionTracker.FileGroup litPicInfo = null;
    // 记录微信清理信息
    public ActionTracker.FileGroup weChatInfo = null;
    /**
     * memoryCount and junkSummary are read by the receiver as report values.
     */
    public int            memoryCount   = 0;
    public String         junkSummary   = "";
    private boolean       scanning      = false;
    private HandlerThread loopThread    = null;
    private Handler       loopHandler   = null;

    private NCUtils(){}

    public static NCUtils getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance on first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static class InstanceHolder{
        private static final NCUtils INSTANCE = new NCUtils();
    }

    /**
     * Creates the thread and handler only when none exist, so repeated triggerCheck calls reuse
     * them.
     */
    private void initLoopHandler(){
        if(loopHandler == null){
            loopThread = new HandlerThread("nc-loop-thread");
            loopThread.start();
            loopHandler = new Handler(loopThread.getLooper()){
                @Override
                public void handleMessage(Message msg){
                    // The check is wrapped in try/catch, so an exception still reaches the
                    // rescheduling step and the 15,000 ms loop goes on.
                    if(msg.what == 1){
                        try{
                            if(shouldShowNotification()){
                                scanning = true;
                                scanJunk();
                            }
                        } catch(Throwable e){
                            e.printStackTrace();
                        }
                        // After stopLoop clears the field this is null, and no further check is
                        // queued.
                        Handler handler = loopHandler;
                        if(handler != null){
                            handler.sendEmptyMessageDelayed(1, 15000L);
                        }
                    }
                }
            };
        }
    }

    public void triggerCheck(){
        initLoopHandler();
        // Removing queued checks first leaves only one pending message 1, with the check running
        // right away.
        loopHandler.removeMessages(1);
        loopHandler.sendEmptyMessage(1);
    }

    public void stopLoop(){
        if(loopHandler != null){
            loopHandler.removeMessages(1);
            // quit drops pending messages. Clearing both fields lets the next triggerCheck build a
            // fresh thread.
            loopThread.quit();
            loopThread = null;
            loopHandler = null;
        }
    }

    public void scanJunk(){
        totalSize = 0L;
        ActionTracker.ScanListener listener = new ActionTracker.ScanListener() {
            @Override
            public void onProgress(int progress){}
            @Override
            public void onGroup(ActionTracker.FileGroup group){
                // Type 1014 is kept as litPicInfo and 1016 as weChatInfo, and the listed types are
                // skipped. Example: groups of type 1001 (500) and 1003 (200) give a totalSize of
                // 500.
                switch(group.type){
                    case 1014:
                        litPicInfo = group;
                        break;
                    case 1016:
                        weChatInfo = group;
                        break;
                    case 1003:
                    case 1004:
                    case 1006:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1011:
                    case 1012:
                    case 1013:
                    case 1015:
                        break;
                    default:
                        totalSize += group.size;
                        break;
                }
            }
            @Override
            public void onFile(String node, int typeId, long size){}
            @Override
            public void onFinish(){
                // Clearing the flag lets the next loop check scan again. Removing the listener
                // stops it from getting callbacks from later scans.
                scanning = false;
                ActionTracker.getInstance().removeScanListener(this);
            }
        };
        ActionTracker tracker = ActionTracker.getInstance();
        tracker.addListener(listener);
        // The listener is registered before start, so it sees callbacks from the beginning of the
        // scan.
        tracker.start();
    }

    private boolean hasPermission(){
        return PermissionGuideManager.checkPermissions(
                App.application, PermissionConstants.PERMISSIONS);
    }

    /**
     * True only when no scan is running, no activity is active, permissions are granted, a
     * background time is recorded, and the gaps and screen state below allow it.
     */
    private boolean shouldShowNotification(){
        if(scanning) return false;
        if(ActivityLifecycleTracker.activeCount > 0) return false;
        if(!hasPermission()) return false;

        long backgroundTime = DefaultSharedPrefs.getLong(App.application, "key_app_background_time", 0L);
        // 0 means no background time has been recorded.
        if(backgroundTime <= 0) return false;

        long lastShowTime = DefaultSharedPrefs.getLong(App.application, "key_nc_out_show_time", 0L);
        int showSpaceHours = PropConfig.getInt(App.application, "nc_out_config.prop", "nc_show_space", 40);
        if(showSpaceHours < 1) showSpaceHours = 1;
        // Hours are clamped to at least 1. The default 40 gives 144,000,000 ms. Math.abs measures
        // the gap by size, even when the clock has moved backwards.
        if(Math.abs(System.currentTimeMillis() - lastShowTime) < showSpaceHours * 3600000L) return false;

        int notUseAppSpaceHours = PropConfig.getInt(App.application, "nc_out_config.prop", "nc_not_use_app_space", 24);
        if(notUseAppSpaceHours < 1) notUseAppSpaceHours = 1;
        // The default 24 hours gives 86,400,000 ms since the app went to the background.
        if(Math.abs(System.currentTimeMillis() - backgroundTime) < notUseAppSpaceHours * 3600000L) return false;

        WindowManager wm = (WindowManager) App.application.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕是否亮着;
        int state = wm.getDefaultDisplay().getState();
        // Off, doze and other display states return false.
        return state == Display.STATE_ON;
    }


    /**
     * 通知栏广播
     */
    public static class NCCancelBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            // A missing extra gives -1, which falls to default and reports nothing.
            final int cancelId = intent.getIntExtra("super_lite_notification_channelid", -1);
            switch(cancelId){
                case 1002:
                    // totalSize is whatever the last scan collected, sent as a string.
                    ScreenAnalytics.reportEvent("Junk Files", "Notific Event", NCUtils.getInstance().junkSummary, NCUtils.getInstance().totalSize+"", "Slip");
                    break;
                case 1005:
                    ScreenAnalytics.reportEvent("Memory Boost", "Notific Event", "",NCUtils.getInstance().memoryCount+"", "Slip");
                    break;
                case 8013:
                    // Reports 0 when no WeChat group has been found yet. The LitPic case below
                    // works the same way.
                    long size = NCUtils.getInstance().weChatInfo != null ? NCUtils.getInstance().weChatInfo.size : 0L;
                    ScreenAnalytics.reportEvent("WeChat Cleaner", "Notific Event", "", size + "", "Slip");
                    break;
                case 8015:
                    long litPicSize = NCUtils.getInstance().litPicInfo != null ? NCUtils.getInstance().litPicInfo.size : 0L;
                    ScreenAnalytics.reportEvent("LitPic", "Notific Event", "", litPicSize + "", "Slip");
                    break;
                case 8016:
                    ScreenAnalytics.reportEvent("Home", "Notific Event", "", "", "Slip");
                    break;
                default:
                    break;
            }
        }
    }
}
