/*
 * Shows a full-screen guide for the one permission named in the permission_name extra, looking up
 * its GuideItem through PermissionManager. createIntent and start build and launch the page.
 * onCreate registers a receiver for the check_permission_close broadcast, resolves the item and
 * defers binding it to the GuideView through run. The page closes on a tap on the background, on
 * the close icon or on that broadcast. onDestroy then unregisters the receiver and releases the
 * view. While the page is in the foreground, PermissionManager's closed flag is true.
 */
package com.talleren.lib.permission.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.PermissionManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.internal.view.GuideView;

public class PermissionGuideActivity extends Activity implements View.OnClickListener, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null for a null context or an empty name. FLAG_ACTIVITY_NEW_TASK is added for a
     * context that is not an Activity, such as the Application, because Android requires it when
     * starting an activity from outside one.
     */
    public static Intent createIntent(Context context, String permissionName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissionName}, null, changeQuickRedirect, true, 4591, new Class[]{Context.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        } else if (context != null && !TextUtils.isEmpty(permissionName)) {
            Intent intent = new Intent(context, PermissionGuideActivity.class);
            intent.putExtra("permission_name", permissionName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return intent;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the name has no GuideItem, so the page is never opened only to finish at
     * once in onCreate. Any exception from startActivity is swallowed, and the caller gets no
     * signal of it.
     */
    public static void start(Context context, String permissionName) {
        if (PatchProxy.proxy(new Object[]{context, permissionName}, null, changeQuickRedirect, true, 4592, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }

        if (PermissionManager.InstanceHolder.getInstance().findPermission(permissionName) == null) {
            return;
        }

        Intent intent = createIntent(context, permissionName);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4594, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // Marks the page as in the foreground until onPause resets the flag.
        PermissionManager.InstanceHolder.getInstance().closed = true;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4595, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onPause();
        PermissionManager.InstanceHolder.getInstance().closed = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4596, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
        // onCreate registers the receiver before any early finish, so every destroyed page still
        // has one to unregister here.
        if (this.closeReceiver != null) {
            this.unregisterReceiver(this.closeReceiver);
            this.closeReceiver = null;
        }

        if (this.guideView != null) {
            // Clearing guideView also makes a posted run() that has not yet executed skip binding.
            this.guideView.release();
            this.guideView = null;
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4597, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // The root layout fills the screen, so a tap outside the guide card closes the page.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.root_layout) {
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4593, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        this.closeReceiver = new PermissionGuideActivity.CloseReceiver(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (TIRAMISU), a receiver registered at run time must state its export
            // status. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            this.registerReceiver(this.closeReceiver, new IntentFilter("check_permission_close"), RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.closeReceiver, new IntentFilter("check_permission_close"));
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            String permissionName = intent.getStringExtra("permission_name");
            // A missing name, or one with no GuideItem, ends the page before any layout is set.
            if (TextUtils.isEmpty(permissionName)) {
                this.finish();
            } else {
                this.guideConfig = PermissionManager.InstanceHolder.getInstance().findPermission(permissionName);
                if (this.guideConfig == null) {
                    this.finish();
                } else {
                    this.setContentView(R.layout.permission_ui_ac_permission_guide);
                    View rootView = this.findViewById(R.id.root_layout);
                    this.guideView = (GuideView) this.findViewById(R.id.gv_guide_layout);
                    // getConfig throws if PermissionGuideManager.setConfig was never called, so
                    // that call must happen before this page opens.
                    rootView.setBackgroundColor(PermissionGuideManager.getConfig().getBackgroundColor());
                    rootView.setOnClickListener(this);
                    this.findViewById(R.id.iv_close).setOnClickListener(this);
                    // Giving the card a listener makes it consume its own taps. Its id matches
                    // neither case in onClick, so a tap on the card neither reaches the root nor
                    // closes the page.
                    this.findViewById(R.id.cl_guide_layout).setOnClickListener(this);
                    // Bind the guide once the view has been laid out
                    this.guideView.post(this);
                }
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4598, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Either field may already be null if the page was destroyed before this posted task ran.
        if (this.guideView != null && this.guideConfig != null) {
            this.guideView.bindInfo(this.guideConfig);
        }

    }

    /**
     * On the check_permission_close broadcast it is registered for, this receiver finishes the
     * page. The isFinishing check skips pages that are already closing.
     */
    public static class CloseReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;

        public CloseReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 4589, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }

            if (!this.activity.isFinishing()) {
                this.activity.finish();
            }

        }
    }

    private GuideView guideView;
    /**
     * Holds the GuideItem found for the permission_name extra, not a GuideConfig.
     */
    private GuideItem guideConfig;
    private BroadcastReceiver closeReceiver;
}
