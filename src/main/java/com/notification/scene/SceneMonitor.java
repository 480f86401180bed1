/*
 * Listens to screen, power, battery, package and custom scene broadcasts through one receiver and
 * turns most of them into messages on a Handler. The handler then dismisses a scene, calls the
 * listener, resets the power state or runs notification checks. Constructing a monitor seeds a
 * first-run time and a scan stamp. Call register() before relying on any broadcast and
 * unregister() once when done. pause(), resume() and showSceneCheck() post to the same handler.
 * Some actions build SceneItem objects with intents from SceneManager's provider, so a provider
 * must be set first.
 */
package com.notification.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import clean.PowerConnectedEvent;
import clean.PropConfig;
import clean.SceneItem;
import clean.SceneTimeUnit;
import clean.DefaultSharedPrefs;
import clean.VirusDataManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

public class SceneMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to 100 on power connected and to 101 on power disconnected, then put back to -1 by
     * message 7, which disconnect, pause and resume queue after 300 ms.
     */
    public int powerState = -1;

    public boolean paused = false;

    private final android.content.Context context;

    /**
     * Latches after the first message 1, so dismissScanAntiVirus runs at most once per
     * SceneMonitor however many screen-off or package events arrive.
     */
    private boolean notified = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread. A
     * SceneMonitor must therefore be created on a thread that has one, such as the main thread,
     * and every case below runs there.
     */
    private final Handler handler = new Handler() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14728, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (!notified) {
                        notified = true;
                        SceneManager.dismissScanAntiVirus(context);
                    }
                    break;
                // Posted by screen-on after the configured delay. A null listener just drops the
                // event.
                case 6:
                    if (listener != null) {
                        listener.onSceneReady();
                    }
                    break;
                // Handling a message 2 only cancels any other queued message 2, including the
                // two-minute one from screen-on.
                case 2:
                    removeMessages(2);
                    break;
                case 7:
                    powerState = -1;
                    break;
                case 8:
                    // Queued by showSceneCheck(). The three checks run in this order on the
                    // handler's thread.
                    clean.SceneNotifier.showIfDue(context);
                    clean.AvNotificationHelper.tryNotifyScan(context, null);
                    clean.AvNotificationHelper.tryNotifyUpdate(context, null);
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 14694, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // The first chain below only tracks power state. The second chain is evaluated
            // independently and schedules messages or handles custom scene actions, so a
            // power-connected intent passes through both.
            if (intent == null) return;
            String action = intent.getAction();
            context.getApplicationContext();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                powerState = 100;
                if (DefaultSharedPrefs.getBoolean(SceneMonitor.this.context, "sp_key_out_save_power_is_show", false)) {
                    DefaultSharedPrefs.putBoolean(SceneMonitor.this.context, "key_save_power_dicharge_after_show", true);
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                powerState = 101;
                // Because message 7 resets powerState after 300 ms, the value 101 is visible only
                // briefly.
                handler.sendEmptyMessageDelayed(7, 300L);
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                if(Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // The package data URI has the form package:<name>, so the last ':'-separated
                    // piece is the name. For example, package:com.example.app yields
                    // com.example.app, which is carried in obj of a what=7 message.
                    String[] parts = intent.getData().toString().split(":");
                    String packageName = parts[parts.length - 1];
                    Message m = Message.obtain();
                    m.obj = packageName;
                    m.what = 7;
                    handler.sendMessageDelayed(m, 300L);
                }
                // Screen off, package removal and package replacement all schedule message 1 after
                // 30 seconds. Earlier pending ones are not removed, but notified lets only the
                // first one act.
                handler.sendEmptyMessageDelayed(1, 30 * 1000L);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                handler.sendEmptyMessageDelayed(2, 2 * 60 * 1000L);
                // Removing pending message 6 first restarts the wait, so quick repeated screen-ons
                // produce a single onSceneReady after the last one. The delay defaults to 10 s,
                // and negative values are clamped to 0.
                handler.removeMessages(6);
                long time = PropConfig.getLong(SceneMonitor.this.context, "func_notification.prop", "notification_delay_after_screen_on", 1000 * 10L);
                if (time < 0L) time = 0L;
                handler.sendEmptyMessageDelayed(6, time);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // added packages need no handling here
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                handler.sendEmptyMessage(3);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PowerConnectedEvent());
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                handler.sendEmptyMessage(3);
            } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
                handler.sendEmptyMessage(4);
            } else if ("com.notification.scene.av_safe_app".equals(action)) {
                List appList = intent.getParcelableArrayListExtra("safe_app_list");
                if (appList == null || appList.size() == 0) return;
                // Takes the first notify.priority entry, or 1 if there is none. The list size goes
                // into both the value and the big title, and both intervals are 0. The scene is
                // handed to clean.SceneNotifier.sendSceneIntent at once instead of being queued.
                int maxPriority = SceneManager.getPriority(SceneMonitor.this.context, 0, 1);
                String textFormat = SceneMonitor.this.context.getResources().getString(com.dranetix.av.R.string.string_av_rtp_information);
                String text = String.format(Locale.US, textFormat, SceneMonitor.this.context.getApplicationInfo().loadLabel(SceneMonitor.this.context.getPackageManager()));

                SceneItem sceneItem = new SceneItem.SceneItemBuilder<>().setKey("key_rt_av_safe_check").setFunctionInterval(0).setNotificationInterval(0).setPriority(maxPriority)
                        .setValue(String.valueOf(appList.size()))
                        .setBigTitle(SceneMonitor.this.context.getString(R.string.string_rtp_safety_title_notify, String.valueOf(appList.size())))
                        .setSubTitle(text).setTitleRes(R.string.string_rtp_safety_title).setButtonText(SceneMonitor.this.context.getString(R.string.string_check))
                        .setNotifyId(2004)
                        .setIntent(SceneManager.getProvider().buildListIntent(SceneMonitor.this.context, appList, "key_rt_av_safe_check")).build();
                clean.SceneNotifier.sendSceneIntent(SceneMonitor.this.context, sceneItem);
            } else if ("com.notification.scene.av_new_virus".equals(action)) {

                // A scene is built only when VirusDataManager reports an update. Both intervals
                // default to 24 and are read in SceneTimeUnit.HOURS, and the priority is entry 23
                // of notify.priority, with 24 as fallback. The item goes into SceneManager's
                // active set rather than straight to the screen.
                if (VirusDataManager.getInstance().isUpdateAvailable(SceneMonitor.this.context)) {
                    int funcNotifyDays = PropConfig.getInt(SceneMonitor.this.context, "notification_scene_global.prop", "virus.have.new.version.fun", 24);
                    int triggerNotifyDays = PropConfig.getInt(SceneMonitor.this.context, "notification_scene_global.prop", "virus.have.new.version.notification", 24);

                    int maxPriority = SceneManager.getPriority(SceneMonitor.this.context, 23, 24);

                    SceneItem sceneItem = new SceneItem.SceneItemBuilder().setKey("key_new_anti_virus_data")
                            .setPriority(maxPriority).setDelay(0).setFunctionInterval(funcNotifyDays).setNotificationInterval(triggerNotifyDays).setTimeUnit(SceneTimeUnit.HOURS)
                            .setBigTitle(SceneMonitor.this.context.getString(R.string.db_update_dialog_title_update_available))
                            .setTitleRes(R.string.db_update_dialog_title_update_available)
                            .setButtonText(SceneMonitor.this.context.getString(R.string.string_update_now))
                            .setIntent(SceneManager.getProvider().buildIntent(SceneMonitor.this.context, "key_new_anti_virus_data"))
                            .setNotifyId(2002).build();
                    SceneManager.addScene(sceneItem);
                }
            } else if ("com.notification.scene.av_updated_virus".equals(action)) {
                // updated virus data needs no handling here
            } else if ("com.notification.scene.av_dangerous".equals(action)) {
                SceneConfig.DangerStats.dangerCount = intent.getIntExtra("dang_num", -1);
            } else if (!"com.notification.scene.ACTION_CUP_TEMP_PROP".equals(action)) {
                // Reached by every registered action not matched above except the CPU temperature
                // one, such as power disconnected and the two wifi actions. It posts message 2
                // immediately.
                handler.sendEmptyMessageDelayed(2, 0L);
            }
        }
    };

    private SceneListener listener;

    public SceneMonitor(android.content.Context context) {
        this.context = context;
        // The first-run time is written only when the stored value is 0 or less, so later
        // constructions keep the original.
        if (DefaultSharedPrefs.getLong(context, "key_notification_scene_time", 0L) <= 0)
            DefaultSharedPrefs.putLong(context, "key_notification_scene_time", System.currentTimeMillis());
        initScanStamp(context);
    }

    public static void openScene(android.content.Context context, String key) {
        if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 14824, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        openSceneWithExtras(context, key, null);
    }

    public static void openSceneWithExtras(Context context, String key, Bundle params) {
        if (PatchProxy.proxy(new Object[]{context, key, params}, null, changeQuickRedirect, true, 14825, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // SceneManager.setProvider must have run first; otherwise getProvider() returns null and
        // this throws NullPointerException.
        SceneManager.getProvider().showScene(context, key, params);
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paused = false;
        // Like pause(), this queues message 7, so powerState returns to -1 300 ms later.
        handler.sendEmptyMessageDelayed(7, 300L);
    }

    public void showSceneCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.sendEmptyMessage(8);
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paused = true;
        handler.sendEmptyMessageDelayed(7, 300L);
    }

    private void initScanStamp(android.content.Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14829, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        long lastScanTime = VirusDataManager.getInstance().getScanTime(context, "key_all");
        // A missing scan time (0) is seeded 90 minutes in the past, in seconds. With now at
        // 1,000,000 s, the stored value is 1,000,000 - 5,400 = 994,600.
        if (lastScanTime == 0) {
            VirusDataManager.getInstance().setScanTime(context, "key_all", 0, System.currentTimeMillis() / 1000 - 90 * 60L);
        }
    }

    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and an IntentFilter without a data scheme
        // matches only intents with no data. This scheme is needed for the three package actions
        // to arrive.
        intentFilter.addDataScheme("package");
        try {
            // Registration failures are swallowed, so a failing group is simply never heard. The
            // same receiver object is registered with all three filters.
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        packageIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        packageIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        packageIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        packageIntentFilter.addAction("com.notification.scene.av_safe_app");
        packageIntentFilter.addAction("com.notification.scene.av_new_virus");
        packageIntentFilter.addAction("com.notification.scene.av_updated_virus");
        packageIntentFilter.addAction("com.notification.scene.av_dangerous");

        packageIntentFilter.addAction("com.notification.scene.wifi_danger");
        packageIntentFilter.addAction("com.notification.scene.wifi_unfamiliar");
        packageIntentFilter.addAction("com.notification.scene.ACTION_CUP_TEMP_PROP");

        try {
            // On Android 13 and later this filter, which holds the custom scene actions, is
            // registered as not exported. Those actions are then accepted only from this app,
            // while system broadcasts such as screen on and off still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, packageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, packageIntentFilter);
            }
        } catch (Exception e) {
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (receiver != null) {
            // unregisterReceiver removes all three registrations at once. Calling this before
            // register() or a second time throws IllegalArgumentException, which is not caught
            // here.
            context.unregisterReceiver(receiver);
        }
    }

    public interface SceneListener {
        void onSceneReady();
    }
}
