package com.miletix.filesgo.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
    }
}
