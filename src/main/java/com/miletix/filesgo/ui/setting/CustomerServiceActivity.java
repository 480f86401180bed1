/*
 * Shows a customer-service screen with a back button and the number of days since the app was
 * installed. start passes whether the launch came from the lock screen as the "locker" extra.
 * onCreate reads that extra to let the window appear over the keyguard, then initViews fills in
 * the views.
 */
package com.miletix.filesgo.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import clean.AppUtils;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, boolean fromLock) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(fromLock ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22585, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        // Calling startActivity from a non-Activity context, such as a service or the application,
        // without FLAG_ACTIVITY_NEW_TASK makes Android throw.
        if (!(context instanceof Activity)) {
            // 如果是Activity的上下文，不需要设置flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("locker", fromLock);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 22586, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_customer_service);
        Intent intent = getIntent();
        if (intent != null) {
            boolean fromLock = intent.getBooleanExtra("locker", false);
            // A missing extra defaults to false, so ordinary launches stay behind the lock screen.
            if (fromLock) {
                // setShowWhenLocked exists only from API 28; older releases get the equivalent
                // window flag instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setShowWhenLocked(true);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
            }
        }
        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.color_white));

        initViews();
    }

    /**
     * Must run after setContentView, or every findViewById here returns null; the install-date
     * text is formatted from the app_install_date string with AppUtils.getInstallDays.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.customer_service);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_app_install_date)).setText(getResources().getString(R.string.app_install_date, AppUtils.getInstallDays(this)));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22588, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back arrow is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
