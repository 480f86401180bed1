package com.powerdischarge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.miletix.filesgo.scene.charge.ChargeOnSceneActivity;
import com.miletix.filesgo.utils.BatteryChargeHelper;
import com.powerdischarge.receiver.record.ChargeRecord;

/**
 * Records each charge: plugging in starts a record (and, with the battery assistant on, shows the
 * charging scene); unplugging finishes it as "lastest_finished" with its speed in % per minute.
 */
public class BatteryDischargeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            ChargeRecord record = new ChargeRecord();
            record.startTime = System.currentTimeMillis();
            record.startLevel = level;
            record.save(context, "charging");
            if (BatteryChargeHelper.isBatteryAssistantEnabled(context)) {
                Intent scene = ChargeOnSceneActivity.createIntent(context);
                scene.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(scene);
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            ChargeRecord record = ChargeRecord.load(context, "charging");
            if (record == null) {
                return;
            }
            record.endTime = System.currentTimeMillis();
            record.endLevel = level;
            record.statusCode = status;
            if (level >= 100 && record.fullTime == 0) {
                record.fullTime = record.endTime;
            }
            float minutes = (record.endTime - record.startTime) / 60000f;
            if (minutes > 1 && level < 100) {
                record.chargeSpeed = (record.endLevel - record.startLevel) / minutes;
            }
            record.save(context, "lastest_finished");
            ChargeRecord.remove(context, "charging");
        }
    }
}
