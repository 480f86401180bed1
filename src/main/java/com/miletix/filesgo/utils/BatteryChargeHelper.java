/*
 * Builds a summary of the most recent finished charging session from a stored ChargeRecord, and
 * reads battery-assistant settings from prop config. getLastChargeInfo copies the record's times
 * and levels into a PowerChargeInfo. It clears chargeState when the battery sat full on the
 * charger for too long, and sorts the charge speed into one of two types.
 * isBatteryAssistantEnabled checks a forced config value first, then a stored user choice, then a
 * remote default.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import clean.PropConfig;
import clean.DefaultSharedPrefs;

import com.powerdischarge.model.PowerChargeInfo;
import com.powerdischarge.receiver.record.ChargeRecord;

public class BatteryChargeHelper {

    public static float chargeThreshold = 0.8f;

    /**
     * Returns null when no record is stored under "lastest_finished". Otherwise chargeState starts
     * at 1 and speedType at 101, and each is changed only by the checks below.
     */
    public static PowerChargeInfo getLastChargeInfo(Context context) {
        ChargeRecord record = ChargeRecord.load(context, "lastest_finished");
        if (null == record) return null;
        long endTime = record.endTime;
        long fullTime = record.fullTime;
        long startTime = record.startTime;
        int endLevel = record.endLevel;
        int startLevel = record.startLevel;
        int statusCode = record.statusCode;

        PowerChargeInfo info = new PowerChargeInfo();
        info.chargeState = 1;
        info.chargeDuration = endTime - startTime;
        info.chargedLevel = endLevel - startLevel;
        info.endLevel = endLevel;
        info.startTime = startTime;
        info.endTime = endTime;
        info.statusCode = statusCode;
        // 充满后仍连接充电器超过2小时
        if (info.endLevel >= 100 && record.fullTime > 0) {
            // Time in ms between reaching full and unplugging. 2 * 60 * 60 * 1000 = 7,200,000 ms,
            // so holding full for 2h 1m sets chargeState to 0.
            info.fullKeepDuration = record.endTime - record.fullTime;
            if (info.fullKeepDuration > 2 * 60 * 60 * 1000) {
                info.chargeState = 0;
            }
        }
        info.speedType = 101;
        // A speed of about zero is derived as levels per minute, but only for sessions longer than
        // one minute that never reached full. Example: 30 levels over 3,600,000 ms is 60 minutes,
        // giving 0.5. The value is written to the loaded record object only.
        if (Math.abs(record.chargeSpeed) <= 0.0001f) {
            if (info.chargeDuration > 60000 && record.fullTime <= 0 && endLevel < 100) {
                float minutes = ((float)info.chargeDuration) / 60000f;
                record.chargeSpeed = info.chargedLevel / minutes;
            }
        }
        // speedType becomes 100 for a positive speed below 0.5 or for any negative speed. A speed
        // of 0.5 or more, or one still about zero, keeps 101.
        if ((record.chargeSpeed < 0.5f && record.chargeSpeed > 0.0001f) || record.chargeSpeed < 0)
            info.speedType = 100;
        return info;
    }

    /**
     * A force value of 1 wins. Otherwise a stored "key_discharge_open" value (0 or 1) decides.
     * Only when that key is unset (-1) does the remote "battery_ass_switch" value apply.
     */
    public static boolean isBatteryAssistantEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        int forceSwitchValue = PropConfig.getInt(appContext, "charge_helper_dialog_config.prop", "battery_ass_switch_force", 0);
        if (forceSwitchValue == 1) return true;
        int storedSwitchValue = DefaultSharedPrefs.getInt(appContext, "key_discharge_open", -1);
        if (storedSwitchValue == -1) {
            int remoteSwitchValue = PropConfig.getInt(appContext, "charge_helper_dialog_config.prop", "battery_ass_switch", 0);
            return remoteSwitchValue == 1;
        } else {
            return storedSwitchValue == 1;
        }
    }

    public static long getChargeKeepTime(Context context) {
        // The default is 2 * 60 * 1000 = 120,000 ms, two minutes, when the config has no value.
        return PropConfig.getLong(context, "charge_helper_dialog_config.prop", "charge_keep_time", 2 * 60 * 1000L);
    }

}
