// Stands for the locker SDK's entry point: it holds the app's data source and opens its first screen-saver page when the screen goes off.
package com.augeapps.locker.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import clean.LockerDataSource;

import java.util.ArrayList;

public class LockerSdk {
    static LockerDataSource dataSource;

    public static void init(Context context, LockerDataSource source) {
        dataSource = source;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> names = dataSource.getFastActivityNames();
                if (names == null || names.isEmpty()) {
                    return;
                }
                Intent page = new Intent().setClassName(context, names.get(0));
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(page);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
