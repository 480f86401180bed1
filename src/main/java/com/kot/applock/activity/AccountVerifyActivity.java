package com.kot.applock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import clean.LockConfig;
import clean.RecoveryStore;

import com.kot.applock.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Password recovery: the stored account (gp_reset_email) or the answer to the security question
 * lets the user set a new password.
 */
public class AccountVerifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputView;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_verify);
        inputView = findViewById(R.id.applock_password);
        tipView = findViewById(R.id.applock_tip);
        String question = RecoveryStore.getQuestion(this);
        tipView.setText(TextUtils.isEmpty(question) ? getString(R.string.applock_verify_tips) : question);
        findViewById(R.id.applock_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String input = inputView.getText().toString().trim();
        boolean verified;
        if ("recovery_type_question".equals(RecoveryStore.getRecoveryType(this))) {
            verified = RecoveryStore.checkAnswer(this, input);
        } else {
            String account = getIntent().getStringExtra("gp_reset_email");
            verified = !TextUtils.isEmpty(account) && account.equalsIgnoreCase(input);
        }
        if (!verified) {
            tipView.setText(R.string.applock_verify_failed);
            return;
        }
        LockConfig.clearPassword(this);
        AppLockPasswordActivity.start(this);
        finish();
    }
}
