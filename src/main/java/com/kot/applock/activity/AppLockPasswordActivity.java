package com.kot.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import clean.LockConfig;

import com.kot.applock.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Entry of the app lock: sets the password the first time (entered twice), checks it later;
 * then the list of apps to lock.
 */
public class AppLockPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordView;
    private TextView tipView;
    private boolean settingMode;
    private String firstEntry;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_password);
        passwordView = findViewById(R.id.applock_password);
        tipView = findViewById(R.id.applock_tip);
        findViewById(R.id.applock_ok).setOnClickListener(this);
        settingMode = !LockConfig.hasPassword(this);
        tipView.setText(settingMode ? R.string.applock_set_password : R.string.applock_enter_password);
    }

    @Override
    public void onClick(View v) {
        String password = passwordView.getText().toString();
        passwordView.setText("");
        if (!settingMode) {
            if (LockConfig.checkPassword(this, password)) {
                openMain();
            } else {
                tipView.setText(R.string.applock_wrong_password);
            }
        } else if (firstEntry == null) {
            if (password.length() < 4) {
                tipView.setText(R.string.applock_set_password);
                return;
            }
            firstEntry = password;
            tipView.setText(R.string.applock_confirm_password);
        } else if (firstEntry.equals(password)) {
            LockConfig.setPassword(this, password);
            openMain();
        } else {
            firstEntry = null;
            tipView.setText(R.string.applock_password_mismatch);
        }
    }

    private void openMain() {
        AppLockMainActivity2.start(this);
        finish();
    }
}
