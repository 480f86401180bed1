// Stands for the locker SDK's screen-saver page: the data source's figures and buttons over the lock screen; a tap elsewhere closes it.
package com.augeapps.locker.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.LockerDataSource;

import java.util.Locale;

public class ScreenSaverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        final LockerDataSource source = LockerSdk.dataSource;
        if (source == null) {
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        addText(page, String.format(Locale.US, "CPU %.1f°C", source.getCpuTemperature()));
        String junk = source.formatSize(source.getRubbishSize());
        addText(page, "Junk " + (junk == null ? "0" : junk));
        addText(page, String.format(Locale.US, "Memory %d%%", (int) source.getMemoryUsagePercent()));
        addText(page, String.format(Locale.US, "Storage %d%%", (int) source.getStorageUsagePercent()));
        String[] words = {"Cool", "Boost", "Clean", "Antivirus", "Service"};
        for (int i = 0; i < words.length; i++) {
            final int which = i;
            Button button = new Button(this);
            button.setText(words[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = ScreenSaverActivity.this;
                    if (which == 0) {
                        source.openCpuScan(context);
                    } else if (which == 1) {
                        source.openNotificationBoost(context);
                    } else if (which == 2) {
                        source.openRubbishClean(context);
                    } else if (which == 3) {
                        source.openAntivirusScan(context);
                    } else {
                        source.openCustomerService(context);
                    }
                }
            });
            page.addView(button);
        }
        setContentView(page);
    }

    private void addText(LinearLayout page, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        page.addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
