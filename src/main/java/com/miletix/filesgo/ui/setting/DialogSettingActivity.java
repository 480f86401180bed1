package com.miletix.filesgo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Opened from the out-of-app pop-up's settings link.
 */
public class DialogSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_setting);
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.string_setting);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
