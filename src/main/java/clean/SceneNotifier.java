/*
 * Decides when to send notification scenes and how to deliver them. showIfDue first runs
 * showScenes, which sends the key_scene_nc scene up to three times, tracked by a counter and a
 * timestamp in DefaultSharedPrefs. It then runs showOutAppDialogs, which tries the save-power,
 * residual, regular-clean and booster scenes in that order and sends at most one. Each send passes
 * through sendSceneIntent, which filters by the enabled keys from SceneSettings and then starts an
 * activity or broadcasts. The getters and setters store the open flags, cancel counts and show
 * times that the enable checks and cooldowns read back.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.notification.scene.R;
import com.notification.scene.SceneManager;

import java.util.HashSet;

public class SceneNotifier {
    public static boolean shown;

    /**
     * Sends the key_scene_nc scene at most three times in total. It keeps a persisted counter
     * under sts_key_scene_nc and a last-show time under sti_key_scene_nc.
     */
    public static void showScenes(Context context) {
        int count = DefaultSharedPrefs.getInt(context, buildStartKey("key_scene_nc"), 0);
        // A count of 0, 1 or 2 may still show the scene. The third successful send raises the
        // count to 3, after which this method does nothing.
        if (count <= 2) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastTime = DefaultSharedPrefs.getLong(context, buildInterruptKey("key_scene_nc"), 0L);
            // On the first run the timestamp is seeded with the current time, so the 72-hour wait
            // for the first show starts from this call and not from the epoch.
            if (lastTime <= 0) {
                DefaultSharedPrefs.putLong(context, buildInterruptKey("key_scene_nc"), currentTimeMillis);
                lastTime = currentTimeMillis;
            }
            // The scene is offered only while the provider's isSceneEnabled returns false.
            if (!SceneManager.getProvider().isSceneEnabled(context)) {
                // First show waits three days; repeats need two days between them.
                if ((count != 0 || currentTimeMillis - lastTime < 259200000L) && currentTimeMillis - lastTime >= 0) {
                    // Repeat path: the count must be 1 or 2 and at least 48 hours (172800000 ms)
                    // must have passed since the last show; the repeat has no button text. With
                    // count 0 and less than 72 hours elapsed, this branch is reached but sends
                    // nothing.
                    if (count > 0 && count < 3 && currentTimeMillis - lastTime >= 172800000L) {
                        SceneItem scene = SceneItem.newBuilder().setKey("key_scene_nc").setBigTitle(context.getString(R.string.string_more_notification_disturb)).setSubTitle(context.getString(R.string.string_notification_clean_intro)).setIntent(SceneManager.getProvider().buildActionIntent(context, "key_scene_nc")).build();
                        // The counter and timestamp advance only when sendSceneIntent accepts the
                        // key, so a filtered-out key is tried again on later calls.
                        if (sendSceneIntent(context, scene)) {
                            count++;
                            DefaultSharedPrefs.putInt(context, buildStartKey("key_scene_nc"), count);
                            DefaultSharedPrefs.putLong(context, buildInterruptKey("key_scene_nc"), currentTimeMillis);
                        }
                    }
                } else if (sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_nc").setBigTitle(context.getString(R.string.string_more_notification_disturb)).setSubTitle(context.getString(R.string.string_notification_clean_intro)).setButtonText(context.getString(R.string.common_clean)).setIntent(SceneManager.getProvider().buildActionIntent(context, "key_scene_nc")).build())) {
                    // The first-show variant with button text was sent. This happens with count 0
                    // after 72 hours (259200000 ms), or with any count while the elapsed time is
                    // negative, for example after the clock moves back.
                    count++;
                    DefaultSharedPrefs.putInt(context, buildStartKey("key_scene_nc"), count);
                    DefaultSharedPrefs.putLong(context, buildInterruptKey("key_scene_nc"), currentTimeMillis);
                }
            }
        }
    }

    /**
     * The monitor's check: the notification-clean scene, then at most one out-of-app scene.
     */
    public static void showIfDue(Context context) {
        // A null PowerManager is treated as not being in power-save mode.
        android.os.PowerManager powerManager = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        showScenes(context);
        // Passing isNewPop as false keeps the provider's out-of-app block in force. Power-save
        // mode only suppresses the save-power scene.
        showOutAppDialogs(context, powerManager != null && powerManager.isPowerSaveMode(), false, true);
    }

    /**
     * Builds the persisted key for a scene's show counter.
     */
    private static String buildStartKey(String key) {
        return "sts_" + key;
    }

    /**
     * Builds the persisted key for a scene's last-show timestamp.
     */
    private static String buildInterruptKey(String key) {
        return "sti_" + key;
    }

    /**
     * Returns true once the Intent is built for an allowed key, even when the delivery mode is
     * neither 1 nor 2 and nothing is delivered. It returns false only when the key is filtered
     * out.
     */
    public static boolean sendSceneIntent(Context context, SceneItem scene) {
        HashSet<String> enabledKeys = SceneSettings.getEnabledKeys(context);
        // A null key set means no filtering, so every key is allowed. A non-null but empty set
        // blocks every key.
        if (enabledKeys == null || enabledKeys.contains(scene.key)) {
            Intent intent = new Intent();
            // The action and the target package both use this app's package name, so only
            // components in this package can receive the Intent.
            intent.setAction(context.getPackageName() + ".action.SEND_NOTIFICATION_SCENES");
            intent.setPackage(context.getPackageName());
            intent.putExtra("key", scene.key);
            intent.putExtra("bigTitle", scene.bigTitle);
            intent.putExtra("subTitle", scene.subTitle);
            intent.putExtra("buttonText", scene.buttonText);
            intent.putExtra("unit", scene.unit);
            // The value is always sent as a string produced by String.valueOf.
            intent.putExtra("value", String.valueOf(scene.value));
            intent.putExtra("appName", context.getString(R.string.string_app_name));
            if (!(scene.intent == null || scene.intent.getComponent() == null || TextUtils.isEmpty(scene.intent.getComponent().getClassName()))) {
                intent.putExtra("deepLink", "vision://" + context.getPackageName() + "?" + "class_name" + "=" + scene.intent.getComponent().getClassName());
                intent.putExtra("class_name", scene.intent.getComponent().getClassName());
            }
            // Mode 1 starts an activity with FLAG_ACTIVITY_NEW_TASK, which starting from a
            // non-Activity context requires. Mode 2 broadcasts. Any other value delivers nothing
            // but still returns true.
            int mode = SceneSettings.getDeliveryMode(context);
            if (mode == 1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (mode == 2) {
                context.sendBroadcast(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Tries the out-of-app scenes in a fixed priority order: save power, residual, regular clean,
     * then booster. Each branch that fires writes its timestamps and returns, so a single call
     * sends at most one scene.
     */
    public static void showOutAppDialogs(Context context, boolean isLowPower, boolean isNewPop, boolean isShowMemBooster) {
        // isNewPop set to true bypasses the provider's out-of-app block.
        if (isNewPop || !SceneManager.getProvider().isOutAppBlocked(context)) {
            long currentTimeMillis = System.currentTimeMillis();
            long intervalTime = DefaultSharedPrefs.getLong(context, "key_scene_interval_time", 0L);
            // The global gap between out-of-app scenes comes from config, defaults to 3 hours and
            // is clamped to at least 1 hour.
            int rangeHours = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_app_dialog_range_time", 3);
            if (rangeHours < 1) {
                rangeHours = 1;
            }
            long sinceInterval = currentTimeMillis - intervalTime;
            // Example: with rangeHours 3, at least 10800000 ms must have passed since
            // key_scene_interval_time. A negative gap also passes, so a timestamp in the future
            // cannot block every scene.
            if (sinceInterval >= ((long) rangeHours) * 3600000 || sinceInterval < 0) {
                // The save-power cooldown in minutes defaults to 60 and is clamped to at least 10.
                int savePowerMinutes = PropConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_range_time", 60);
                if (savePowerMinutes < 10) {
                    savePowerMinutes = 10;
                }
                // The cooldown after repeated cancels defaults to 48 hours and is clamped to at
                // least 6. The battery, residual and booster checks all share it.
                int cancelHours = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_click_cancel_once_range_time", 48);
                if (cancelHours < 6) {
                    cancelHours = 6;
                }
                long sinceSavePower = currentTimeMillis - DefaultSharedPrefs.getLong(context, "key_scene_out_save_power_time", 0L);
                // With the default 60 minutes, the scene is due 3600000 ms after the last
                // save-power show. A scene that was never shown has time 0 and is due immediately.
                boolean savePowerDue = sinceSavePower >= ((long) savePowerMinutes) * 60000;
                // Blocked only when the battery scene was cancelled more than once and fewer than
                // cancelHours have passed since its last show. For example, 2 cancels and 10 hours
                // elapsed with cancelHours 48 blocks it.
                boolean batteryAllowed = !(getBatteryCancelTimes(context) > 1 && sinceSavePower < ((long) cancelHours) * 3600000 && sinceSavePower >= 0);
                if (isSavePowerDialogEnabled(context) && batteryAllowed && (savePowerDue || sinceSavePower < 0)) {
                    int level = BatteryInfo.get(context).level;
                    boolean isShow = DefaultSharedPrefs.getBoolean(context, "sp_key_out_save_power_is_show", false);
                    boolean dischargeAfterShow = DefaultSharedPrefs.getBoolean(context, "key_save_power_dicharge_after_show", false);
                    // Sent when the level is below 20 and the scene was either never shown or
                    // shown with the discharge flag set since. It is never sent while power-save
                    // mode is on.
                    if (level < 20 && (!isShow || (isShow && dischargeAfterShow)) && !isLowPower) {
                        sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_savepower").setBigTitle(String.valueOf(level)).setButtonText(context.getString(R.string.string_save_power)).setIntent(SceneManager.getProvider().buildIntent(context, "key_scene_savepower")).setTag("High").build());
                        // The timestamps and flags are written even if sendSceneIntent filtered
                        // the key out, so a filtered scene still uses up the global gap.
                        DefaultSharedPrefs.putLong(context, "key_scene_interval_time", currentTimeMillis);
                        DefaultSharedPrefs.putLong(context, "key_scene_out_save_power_time", currentTimeMillis);
                        DefaultSharedPrefs.putBoolean(context, "sp_key_out_save_power_is_show", true);
                        // With is_show now true, clearing this flag keeps the save-power scene off
                        // until the flag is set true again.
                        DefaultSharedPrefs.putBoolean(context, "key_save_power_dicharge_after_show", false);
                        return;
                    }
                }
                long lastRubbishTime = DefaultSharedPrefs.getLong(context, "key_scene_last_rubbish_time", 0L);
                boolean residualAllowed;
                // The residual block follows the same rule as the battery block: more than one
                // cancel and fewer than cancelHours since the last residual show.
                if (getResidualCancelTimes(context) > 1 && currentTimeMillis - lastRubbishTime < ((long) cancelHours) * 3600000 && currentTimeMillis - lastRubbishTime >= 0) {
                    residualAllowed = false;
                } else {
                    residualAllowed = true;
                }
                if (lastRubbishTime <= 0) {
                    // An unset time is seeded to 7 days minus 2 hours ago. The elapsed time then
                    // starts at 597600000 ms, so the first residual scene is due 2 hours after the
                    // first check.
                    lastRubbishTime = (currentTimeMillis - 604800000) + 7200000;
                    DefaultSharedPrefs.putLong(context, "key_scene_last_rubbish_time", lastRubbishTime);
                }
                // Residual scene at most once a week.
                if (residualAllowed && isResidualEnabled(context) && (currentTimeMillis - lastRubbishTime >= 604800000 || currentTimeMillis - lastRubbishTime < 0)) {
                    sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_residual").setBigTitle(context.getString(R.string.string_residual_found)).setButtonText(context.getString(R.string.string_app_clean_btn_clean)).setSubTitle(context.getString(R.string.string_cancel)).setIntent(SceneManager.getProvider().buildIntent(context, "key_scene_residual")).build());
                    DefaultSharedPrefs.putLong(context, "key_scene_interval_time", currentTimeMillis);
                    DefaultSharedPrefs.putLong(context, "key_scene_last_rubbish_time", currentTimeMillis);
                    return;
                }
                // The regular-clean gap defaults to 1 hour and is clamped to at least 1. It is
                // compared in whole hours using integer division.
                int regularRange = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_regular_clean_range_time", 1);
                if (regularRange < 1) {
                    regularRange = 1;
                }
                long lastRegularTime = getRegularCleanShowTime(context);
                // This also requires the current time to be between 18:00 and 22:00. For example,
                // 90 minutes since the last show divides down to 1 hour, which meets a range of 1.
                if (isRegularCleanEnabled(context) && (currentTimeMillis - lastRegularTime) / 3600000 >= regularRange && TimeRangeUtil.isNowBetween("18:00", "22:00")) {
                    // Used memory is total memory minus available memory. Zero or a negative
                    // result falls back to an empty size in the title.
                    long usedMemory = MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory();
                    String ramTitle;
                    if (usedMemory > 0) {
                        // The first two formatted parts are joined with no separator.
                        String[] size = SizeFormatter.formatSizeParts(usedMemory);
                        ramTitle = context.getString(R.string.scene_ram_size, size[0] + size[1]);
                    } else {
                        ramTitle = context.getString(R.string.scene_ram_size, "");
                    }
                    sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_regular_clean").setBigTitle(ramTitle).setButtonText(context.getString(R.string.common_clean)).setIntent(SceneManager.getProvider().buildIntent(context, "key_scene_regular_clean")).setSubTitle(context.getString(R.string.string_cancel)).build());
                    // Unlike the other branches, this one does not update key_scene_interval_time,
                    // so the global gap is not reset by a regular-clean show.
                    setRegularCleanShowTime(context, currentTimeMillis);
                    return;
                }
                // The booster block measures from key_scene_interval_time, the last out-of-app
                // show of any kind, and not from a booster-only time.
                boolean boosterAllowed = !(getBoosterCancelTimes(context) > 1 && sinceInterval < ((long) cancelHours) * 3600000 && sinceInterval >= 0);
                // Requires 12 hours (43200000 ms) since the last out-of-app scene, or a negative
                // gap.
                if (boosterAllowed && isBoosterEnabled(context) && (sinceInterval >= 43200000 || sinceInterval < 0)) {
                    // Usage is rounded to a whole number. For example, 87.4 becomes 87 and the
                    // title then shows 13.0% left.
                    float usage = Math.round(SceneManager.getProvider().getMemoryUsage(context));
                    if (usage >= 85.0f && usage <= 100.0f) {
                        sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_mem_speed").setBigTitle(context.getString(R.string.scene_ram_left, String.valueOf(100.0f - usage) + "%")).setButtonText(context.getString(R.string.string_boost_dialog_btn_clean)).setIntent(SceneManager.getProvider().buildIntent(context, "key_scene_mem_speed")).setTag("High").build());
                        DefaultSharedPrefs.putLong(context, "key_scene_interval_time", currentTimeMillis);
                    } else if (sinceInterval >= 86400000) {
                        sendSceneIntent(context, SceneItem.newBuilder().setKey("key_scene_mem_speed").setBigTitle(context.getString(R.string.scene_ram_high)).setButtonText(context.getString(R.string.string_boost_dialog_btn_clean)).setIntent(SceneManager.getProvider().buildIntent(context, "key_scene_mem_speed")).setTag("Timing").build());
                        DefaultSharedPrefs.putLong(context, "key_scene_interval_time", currentTimeMillis);
                    }
                }
            }
        }
    }

    public static void setBoosterOpen(Context context, int open) {
        DefaultSharedPrefs.putInt(context, "key_dialog_booster_open", open);
    }

    /**
     * A value of -1 means no stored choice, so isBoosterEnabled falls back to config.
     */
    public static int getBoosterOpen(Context context) {
        return DefaultSharedPrefs.getInt(context, "key_dialog_booster_open", -1);
    }

    public static void setBatteryOpen(Context context, int open) {
        DefaultSharedPrefs.putInt(context, "key_dialog_battery_open", open);
    }

    public static int getBatteryOpen(Context context) {
        // A value of -1 means no stored choice, so isSavePowerDialogEnabled falls back to config.
        return DefaultSharedPrefs.getInt(context, "key_dialog_battery_open", -1);
    }

    public static void setBoosterCancelTimes(Context context, int times) {
        DefaultSharedPrefs.putInt(context, "key_booster_last_click_cancel_times", times);
    }

    public static int getBoosterCancelTimes(Context context) {
        // Defaults to 0. A value above 1 turns on the booster cancel cooldown in
        // showOutAppDialogs.
        return DefaultSharedPrefs.getInt(context, "key_booster_last_click_cancel_times", 0);
    }

    public static void setResidualCancelTimes(Context context, int times) {
        DefaultSharedPrefs.putInt(context, "key_residual_last_click_cancel_times", times);
    }

    public static int getResidualCancelTimes(Context context) {
        // Defaults to 0. A value above 1 turns on the residual cancel cooldown.
        return DefaultSharedPrefs.getInt(context, "key_residual_last_click_cancel_times", 0);
    }

    public static void setBatteryCancelTimes(Context context, int times) {
        DefaultSharedPrefs.putInt(context, "key_battery_last_click_cancel_times", times);
    }

    public static int getBatteryCancelTimes(Context context) {
        // Defaults to 0. A value above 1 turns on the save-power cancel cooldown.
        return DefaultSharedPrefs.getInt(context, "key_battery_last_click_cancel_times", 0);
    }

    public static void setRegularCleanShowTime(Context context, long lastShowTime) {
        DefaultSharedPrefs.putLong(context, "key_regular_clean_last_show_time", lastShowTime);
    }

    public static long getRegularCleanShowTime(Context context) {
        // Returns 0 when the scene was never shown, which makes the regular-clean hour gap pass at
        // once.
        return DefaultSharedPrefs.getLong(context, "key_regular_clean_last_show_time", 0L);
    }

    public static void setRegularCleanOpen(Context context, int open) {
        DefaultSharedPrefs.putInt(context, "key_dialog_regular_clean_open", open);
    }

    public static int getRegularCleanOpen(Context context) {
        // A value of -1 means unset; isRegularCleanEnabled then uses config.
        return DefaultSharedPrefs.getInt(context, "key_dialog_regular_clean_open", -1);
    }

    public static void setRegularCleanCancelTimes(Context context, int times) {
        DefaultSharedPrefs.putInt(context, "key_regular_clean_last_click_cancel_times", times);
    }

    public static int getRegularCleanCancelTimes(Context context) {
        return DefaultSharedPrefs.getInt(context, "key_regular_clean_last_click_cancel_times", 0);
    }

    public static int getResidualShowTimes(Context context) {
        // isResidualEnabled reads this value as an open flag: -1 defers to config and 1 enables
        // the scene.
        return DefaultSharedPrefs.getInt(context, "key_find_residual_last_show_times", -1);
    }

    public static void setResidualShowTimes(Context context, int times) {
        DefaultSharedPrefs.putInt(context, "key_find_residual_last_show_times", times);
    }

    public static void setClipboardCleanOperation(Context context, boolean isClean) {
        DefaultSharedPrefs.putBoolean(context, "key_clipboard_clean_operation", isClean);
    }

    public static boolean isClipboardCleanOperation(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_clipboard_clean_operation", false);
    }

    /**
     * A stored choice overrides config. A stored -1 defers to out_regular_clean_enable equal to 1,
     * a stored 1 enables, and any other stored value disables even when config is 1.
     */
    public static boolean isRegularCleanEnabled(Context context) {
        boolean enabled = false;
        int config = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_regular_clean_enable", 0);
        int regularCleanOpen = getRegularCleanOpen(context);
        if (regularCleanOpen == -1) {
            if (config == 1) {
                enabled = true;
            }
            return enabled;
        }
        if (regularCleanOpen == 1) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Uses the same override rule with getBatteryOpen and save_power_dialog_enable. For example, a
     * stored 0 disables the dialog regardless of config.
     */
    public static boolean isSavePowerDialogEnabled(Context context) {
        boolean enabled = false;
        int config = PropConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_enable", 0);
        int batteryOpen = getBatteryOpen(context);
        if (batteryOpen == -1) {
            if (config == 1) {
                enabled = true;
            }
            return enabled;
        }
        if (batteryOpen == 1) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Uses the same override rule with getResidualShowTimes and out_find_residual_enable. Config
     * is read through the application context, while the stored value uses the given context.
     */
    public static boolean isResidualEnabled(Context context) {
        boolean enabled = false;
        Context applicationContext = context.getApplicationContext();
        int config = PropConfig.getInt(applicationContext, "out_app_pop_dialog.prop", "out_find_residual_enable", 0);
        int residualShowTimes = getResidualShowTimes(context);
        if (residualShowTimes == -1) {
            if (config == 1) {
                enabled = true;
            }
            return enabled;
        }
        if (residualShowTimes == 1) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Uses the same override rule with getBoosterOpen and out_ram_booster_enable. Config is read
     * through the application context.
     */
    public static boolean isBoosterEnabled(Context context) {
        boolean enabled = false;
        Context applicationContext = context.getApplicationContext();
        int config = PropConfig.getInt(applicationContext, "out_app_pop_dialog.prop", "out_ram_booster_enable", 0);
        int boosterOpen = getBoosterOpen(context);
        if (boosterOpen == -1) {
            if (config == 1) {
                enabled = true;
            }
            return enabled;
        }
        if (boosterOpen == 1) {
            enabled = true;
        }
        return enabled;
    }
}
