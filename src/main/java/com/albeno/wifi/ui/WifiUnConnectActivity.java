package com.albeno.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.albeno.wifi.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Shown instead of the Wi-Fi check when no Wi-Fi is connected: it offers the system Wi-Fi
 * settings.
 */
public class WifiUnConnectActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiUnConnectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_unconnect);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.string_wifi_security);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.wifi_unconnect_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_unconnect_button) {
            try {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
            }
        }
        finish();
    }
}
