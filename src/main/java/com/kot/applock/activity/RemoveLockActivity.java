package com.kot.applock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import clean.LockConfig;

import com.kot.applock.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Asks whether an app (extra_package_name, extra_app_name) should no longer be locked.
 */
public class RemoveLockActivity extends BaseActivity implements View.OnClickListener {
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_remove);
        packageName = getIntent().getStringExtra("extra_package_name");
        String appName = getIntent().getStringExtra("extra_app_name");
        ((TextView) findViewById(R.id.applock_tip)).setText(getString(R.string.applock_remove_lock_tips, appName == null ? packageName : appName));
        findViewById(R.id.applock_ok).setOnClickListener(this);
        findViewById(R.id.applock_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applock_ok && packageName != null) {
            LockConfig.setLocked(this, packageName, false);
        }
        finish();
    }
}
