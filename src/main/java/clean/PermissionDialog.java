/*
 * Shows a bottom-anchored consent dialog with privacy and user-agreement checkboxes, both of which
 * must be ticked before three optional runtime permissions are requested. Clicks on the two check
 * images, the two agreement links and the confirm button all go through one onClick switch. Each
 * permission result is counted. Once as many results have arrived as permissions were requested,
 * the dialog dismisses itself and notifies the DismissListener. When a window is available, the
 * back key is swallowed and outside touches do not cancel the dialog.
 */
package clean;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {

    public interface AgreeCallback {
        void onAgree();
    }

    private Context context;
    private DismissListener dismissListener;
    private ImageView agreementCheck;
    private ImageView privacyCheck;
    private boolean debug = false;
    /**
     * Counts results of either outcome, denials as well as grants; reaching the size of the
     * requested list closes the dialog.
     */
    private int grantedCount = 0;
    public PermissionDialog(Context context) {
        super(context, R.style.main_permission_dialog);
        // The layout is set before initViews because every findViewById call there reads from it.
        setContentView(R.layout.layout_permission_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_useragree).setOnClickListener(this);

        TextView tip = findViewById(org.belrera.ui.R.id.tip);

        privacyCheck = findViewById(R.id.iv_privacy);
        agreementCheck = findViewById(R.id.iv_useragree);
        privacyCheck.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);

        // The selected state of each check image serves as the checkbox value that the confirm
        // button later reads.
        if ("215016".equals(AppConfig.getChannelId())) {
            //该渠道弹框默认不勾选
            privacyCheck.setSelected(false);
            agreementCheck.setSelected(false);
        } else {
            privacyCheck.setSelected(true);
            agreementCheck.setSelected(true);
        }

        tip.setText(Html.fromHtml(context.getString(R.string.gray_white)));

        findViewById(R.id.btn).setOnClickListener(this);

        // Without a window, all of the setup below is skipped, so placement, outside touches and
        // the back key keep their defaults.
        Window dialogWindow = getWindow();

        if (null == dialogWindow) {
            return;
        }
        setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        // Full display width combined with bottom gravity makes the dialog span the bottom edge of
        // the screen.
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth()); //宽度
        dialogWindow.setAttributes(lp);
        // 屏蔽返回键
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes only the back key; every other key returns false and
                    // goes through normal handling.
                    return true;
                }
                return false;
            }
        });
    }




    @Override
    public void onShow(DialogInterface dialog) {

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_privacy:
                if (privacyCheck.isSelected()) {
                    privacyCheck.setSelected(false);
                } else {
                    privacyCheck.setSelected(true);
                }
                break;
            case R.id.iv_useragree:
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
                break;
            case R.id.tv_privacy:
                SettingActivity.openAgreement(context, "http://www.legal.example/app/privacy.html");
                break;
            case R.id.tv_useragree:
                SettingActivity.openAgreement(context, "http://www.legal.example/app/user_privacy.html");
                break;
            case R.id.btn:
                // Privacy is checked before the agreement, so with both unticked only the privacy
                // prompt appears; nothing is requested until both are ticked.
                if (!privacyCheck.isSelected()) {
                    new CustomToast(AppContextHolder.getContext(), 0).showMessage(R.string.please_privacy);
                    return;
                }
                if (!agreementCheck.isSelected()) {
                    new CustomToast(AppContextHolder.getContext(), 0).showMessage(R.string.please_agreement);
                    return;
                }
                requestPermissions(context);
                break;
            default:
                break;

        }
    }

    private void requestPermissions(Context context) {

        if (context != null) {
            // The report records whether notifications are currently enabled, and it runs before
            // any permission is requested.
            boolean isPermissionEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            ScreenAnalytics.report("Homepage", "Allow", "", "", isPermissionEnabled ? "Enable" : "Disable");
        }

        List<PermissionItem> permissions = new ArrayList<>();
        // All three entries are marked non-required and pass 0 as the third argument. The list
        // size, 3, is the number of results needed before the dialog closes.
        PermissionItem storageItem = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, StringResolver.getString(com.clean.files.R.string.string_storage), 0);

        storageItem.required = false; //设置权限是否非必需权限

        permissions.add(storageItem);

        PermissionItem phoneItem = new PermissionItem(Manifest.permission.READ_PHONE_STATE, StringResolver.getString(com.clean.files.R.string.permission_ui_read_phone), 0);

        phoneItem.required = false; //设置权限是否非必需权限

        permissions.add(phoneItem);

        PermissionItem locationItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, StringResolver.getString(com.clean.files.R.string.permission_ui_location), 0);

        locationItem.required = false; //设置权限是否非必需权限

        permissions.add(locationItem);

        // Title and description are empty strings, and cancelable is set on the request
        // configuration, not on this dialog.
        PermissionDialogConfig config = new PermissionDialogConfig.Builder()
                .setTitle("")
                .setDescription("")
                .setCancelable(true).setPermissions(permissions).build();

        // 每个权限都有结果后关闭弹框
        PermissionUtil.requestPermissions(this.context, config, new PermissionCallback() {
            @Override
            public void onDenied(String permission, boolean forever) {
                // Example: storage granted, phone denied and location granted bring the count to
                // 1, 2 and then 3; the third result reaches permissions.size() and dismisses the
                // dialog.
                grantedCount++;
                if (debug) {
                    Log.d("PermissionDialog", "onDeny: ");
                }

                // The fourth argument is 0 here and 1 in onGranted, so the reports tell denials
                // apart from grants.
                ScreenAnalytics.report("Splash Page Guide", "Popup Window", "Splash", 0, 0);

                if (grantedCount >= permissions.size()) {
                    dismiss();
                    // The listener is optional; the dismissal above happens whether or not one is
                    // set.
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                }
            }

            @Override
            public void onGranted(String permission) {
                grantedCount++;
                if (debug) {
                    Log.d("PermissionDialog", "onGranted: ");
                }

                ScreenAnalytics.report("Splash Page Guide", "Popup Window", "Splash", 1, 0);

                if (grantedCount >= permissions.size()) {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNeverAskAgain(PermissionItem item) {
                if (debug) {
                    Log.d("PermissionDialog", ":onSetting ");
                }
            }
        });
    }


}
