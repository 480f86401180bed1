package com.dranetix.av.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clean.AvSharedPrefs;

import com.dranetix.av.R;

/**
 * The antivirus disclaimer: agreeing to it opens the full scan.
 */
public class AvDisclaimerActivity extends com.zenlenix.ui.activity.BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AvDisclaimerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_disclaimer_activity);
        findViewById(R.id.av_disclaimer_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvSharedPrefs.putBoolean(AvDisclaimerActivity.this, "key_av_disclaimer_agreed", true);
                AntivirusFullScanActivity.start(AvDisclaimerActivity.this, "Disclaimer", "");
                finish();
            }
        });
    }
}
