package com.lib.accessibility.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.lib.accessibility.service.AccessibilityMonitorService;
import com.miletix.filesgo.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Explains the app's accessibility service and opens the system page that turns it on. Shown only
 * while the service is off.
 */
public class AccessibilityGuideActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        if (isAccessibilityEnabled(context)) {
            return;
        }
        Intent intent = new Intent(context, AccessibilityGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(context, AccessibilityMonitorService.class);
        for (String name : enabled.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_guide);
        findViewById(R.id.btn_accessibility_open).setOnClickListener(this);
        findViewById(R.id.btn_accessibility_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_accessibility_open) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // No accessibility settings page on this device.
            }
        }
        finish();
    }
}
