package com.kot.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import clean.LockConfig;

import com.kot.applock.R;
import com.talleren.lib.permission.Permissions;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.zenlenix.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps that can be locked, each with its switch. Locking needs usage access (to see the app
 * in front) and drawing over other apps (for the unlock view).
 */
public class AppLockMainActivity2 extends BaseActivity {
    private LinearLayout listLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockMainActivity2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_main);
        listLayout = findViewById(R.id.applock_app_list);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            final String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || !seen.add(packageName)) {
                continue;
            }
            CheckBox box = new CheckBox(this);
            box.setText(info.loadLabel(pm));
            box.setTag(packageName);
            box.setChecked(LockConfig.isLocked(this, packageName));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LockConfig.setLocked(AppLockMainActivity2.this, packageName, isChecked);
                    if (isChecked) {
                        requestLockPermissions();
                    }
                }
            });
            listLayout.addView(box);
        }
        if (!LockConfig.getLockedPackages(this).isEmpty()) {
            startLockService();
        }
    }

    private void startLockService() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.kot.applock.service.AppLockService");
        try {
            startService(intent);
        } catch (Exception e) {
        }
    }

    private void requestLockPermissions() {
        startLockService();
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{"android:get_usage_stats", Permissions.SYSTEM_ALERT_WINDOW}) {
            if (!PermissionGuideManager.checkPermissions(this, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            PermissionGuideManager.requestPermissions(this, null, missing);
        }
    }
}
