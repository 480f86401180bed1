package com.notification.nc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clean.NotificationAccess;
import clean.DefaultSharedPrefs;

import com.lib.notification.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * First visit of the notification cleaner: what it does, and the button that turns it on.
 */
public class NCIntroActivity extends BaseActivity implements View.OnClickListener {

    public static void start(android.content.Context context) {
        context.startActivity(new Intent(context, NCIntroActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc_activity_intro);
        findViewById(R.id.btn_nc_enable).setOnClickListener(this);
        findViewById(R.id.iv_nc_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nc_enable) {
            NotificationAccess.setEnabled(this, true);
            DefaultSharedPrefs.putBoolean(this, "key_nc_intro_shown", true);
            Intent intent = new Intent(this, NotificationCleanActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();
    }
}
