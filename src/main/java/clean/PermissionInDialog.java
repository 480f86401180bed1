/*
 * Shows an in-screen dialog that explains the storage and phone-state permissions and, when its
 * access button is tapped, starts the request through PermissionGuideManager and closes. Both
 * constructors run initView before applyWindowLayout, so the content and views exist before the
 * window size is changed. updateDescription depends on activity and descView, which initView sets,
 * so it must be called after construction. Most methods first call PatchProxy.proxy with
 * changeQuickRedirect and skip their own body when the result reports isSupported.
 */
package clean;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.ui.PermissionGuideManager;

/**
 * 界面内部的权限申请对话框
 */

public class PermissionInDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    private TextView accessView, descView;
    /**
     * Notified when the permission request finishes; it stays null until setCallback is called,
     * and then the result reaches no one.
     */
    private PermissionDialog.AgreeCallback callback;

    private int retryCount = 0;

    public PermissionInDialog(Context context) {
        super(context, R.style.dialog);
        initView(context);
        applyWindowLayout(context);
    }

    public PermissionInDialog(Context context, boolean cancel) {
        super(context, R.style.dialog);
        initView(context);
        setCancelable(cancel);
        applyWindowLayout(context);
    }


    public static int dpToPx(Context context, float dpValue) {
        // When a redirect handles this static method, its result is returned in place of the
        // density calculation below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 23651, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }


        // Adding 0.5 before truncating rounds to the nearest pixel: 86 dp at density 2.75 gives
        // 236.5 + 0.5 = 237.0, so 237 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23652, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }


        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // used later for strings, the permission check, the alive check in show and the permission
        // request.
        activity = (Activity) context;

        setContentView(R.layout.layout_dialog_permission_in);

        accessView = findViewById(R.id.tv_access);
        descView = findViewById(com.dranetix.av.R.id.tv_desc);
        accessView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        super.setOnDismissListener(new OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public void updateDescription() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23653, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        String hint = activity.getString(R.string.string_permission_dialog_hint2);
        // When READ_PHONE_STATE is not yet granted, the second hint is joined to the first with
        // the Chinese conjunction, so the text names both permissions; once it is granted, only
        // the first hint remains.
        if (!PermissionGuideManager.checkPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
            hint += "和" + activity.getString(R.string.string_permission_dialog_hint3);
        }
        // The combined hint is the format argument of string_permission_in_desc, so the whole
        // description changes with the grant state at the time of the call.
        descView.setText(activity.getString(R.string.string_permission_in_desc, hint));
    }


    private void applyWindowLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23654, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }


        WindowManager.LayoutParams realLayoutParams = getWindow().getAttributes();
        realLayoutParams.gravity = Gravity.CENTER;
        // Width is the screen width less 86 dp: 1080 px minus 237 px at density 2.75 leaves 843
        // px, centered so about 43 dp stays free on each side.
        realLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 86);
        getWindow().setAttributes(realLayoutParams);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23655, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (v.getId() == R.id.tv_access) {
            // A tap that PrivacyConsent.isFastClick flags is ignored, so a quick burst of taps
            // starts one request rather than several.
            if (PrivacyConsent.isFastClick()) {
                return;
            }
            // The request starts before the dialog closes, and its outcome reaches callback later
            // through onFinished, after the dialog is gone.
            requestPermissions(activity);
            dismiss();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23656, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Showing a dialog for an activity that is no longer alive fails, so the call is skipped
        // when PrivacyConsent.isContextAlive reports this.
        if (!PrivacyConsent.isContextAlive(activity)) return;
        super.show();
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23657, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        try {
            super.dismiss();
        } catch (Throwable ignore) {
            // 关闭失败时忽略
        }
    }

    public void setCallback(PermissionDialog.AgreeCallback callback) {
        this.callback = callback;
    }


    private void requestPermissions(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23658, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }


        PermissionGuideManager.requestPermissions(context, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinished(boolean needRequest, final String... denyPermission) {
                if (PatchProxy.proxy(new Object[]{new Byte(needRequest ? (byte) 1 : (byte) 0), denyPermission}, this, changeQuickRedirect, false, 23617, new Class[]{boolean.class, String[].class}, Void.TYPE).isSupported) {
                    return;
                }


                // The base handling runs before callback is notified.
                super.onFinished(needRequest, denyPermission);
                // onAgree fires whatever was granted or denied; the receiver has to check the
                // permissions itself.
                if (callback != null) {
                    callback.onAgree();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }
}
