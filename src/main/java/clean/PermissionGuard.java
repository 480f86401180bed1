/*
 * Implements the confirm-dialog interface for the app-lock feature. start registers a provider
 * that hands out the app-lock service binder. The permission and lock-state queries pass the
 * stored context to helper classes, and the page-record methods forward the resolved class's
 * simple name and hash code. At most one confirmation dialog is held in the dialog field: each
 * show call dismisses the previous dialog, rebuilds it through showDialog and then shows it. The
 * accessibility event and action callbacks do nothing.
 */
package clean;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限卫士类
 * 实现确认对话框接口，负责权限检查、确认对话框展示
 * 以及与应用锁服务的绑定操作
 */
public class PermissionGuard implements ConfirmDialog {

    private Context context = null;
    /** 应用锁定绑定提供者实例 **/
    AppLockBinderProvider bindingHolder = null;
    /** 待处理的包名列表 **/
    private List<String> pendingPackages = new ArrayList<String>();
    /** 是否已启动标志 **/
    boolean started = false;
    /** 辅助功能服务实例 **/
    private AccessibilityService accessibilityService = null;
    /** 设置包名数组 **/
    private static String[] SETTINGS_PACKAGES = new String[]{"com.android.settings", "com.android.packageinstaller", "com.zui.appsmanager", "com.google.android.packageinstaller"};
    /** 对话框实例 **/
    private Dialog dialog = null;

    /**
     * 构造函数
     * @param context 上下文对象，用于访问系统服务
     **/
    public PermissionGuard(Context context) {
        this.context = context;
    }

    /**
     * 启动权限卫士服务
     * 初始化绑定提供者并注册到管理器
     **/
    @Override
    public void start() {
        // The started flag makes repeated calls return early, so each instance creates and
        // registers only one provider.
        if (started) {
            return;
        }
        started = true;
        bindingHolder = new AppLockBinderProvider(context);
        AccessibilityBinderRegistry.register(bindingHolder);
        // On start, lastPackage is set to this app's own package name.
        LockPackageInfo.lastPackage = context.getPackageName();
    }

    /**
     * 检查是否有必要的权限
     * @return 任一权限检查通过时返回true
     **/
    @Override
    public boolean hasRequiredPermission() {
        // Either permission is enough. The second helper is asked only when the usage permission
        // is not granted.
        return UsagePermissionHelper.isGranted(context) || ExtraPermissionHelper.isGranted(context);
    }

    /**
     * 通知主页面追踪器
     **/
    @Override
    public void trackMain() {
        MainActivityTracker.track(context);
    }

    /**
     * 记录页面事件
     * @param activity 活动对象
     **/
    @Override
    public void recordPage(Object activity) {
        // ClassResolver.resolve is called twice on the same object: once for the simple name and
        // once for the hash code.
        PageRecorder.record(ClassResolver.resolve(activity).getSimpleName(), ClassResolver.resolve(activity).hashCode());
    }

    /**
     * 记录页面事件，带附加参数
     * @param activity 活动对象
     * @param code 附加参数
     **/
    @Override
    public void recordPageWithExtra(Object activity, String code) {
        PageRecorder.recordWithExtra(ClassResolver.resolve(activity).getSimpleName(), ClassResolver.resolve(activity).hashCode(), code);
    }

    /**
     * 获取应用锁状态
     * @param enable 传递给状态查询的标志
     * @return 返回结果代码
     **/
    @Override
    public int getLockState(boolean enable) {
        return LockStateHelper.getState(context, enable);
    }

    /**
     * 显示确认对话框
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @param callback 回调接口
     **/
    @Override
    public void showConfirmDialog(final Context context, final String title, final String message, final String positiveText, final String negativeText, final ConfirmCallback callback) {
        // The current dialog is dismissed before showDialog overwrites the field, so a replaced
        // dialog is not left on screen without a reference.
        DialogUtils.dismiss(dialog);
        showDialog(context, title, message, positiveText, negativeText, callback);
        DialogUtils.show(dialog);
    }

    /**
     * 创建对话框
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @param callback 回调接口
     **/
    private void showDialog(Context context, final String title, final String message, final String positiveText, final String negativeText, final ConfirmCallback callback) {
        // Despite its name, this method only builds the dialog and stores it in the field. The
        // callers show it afterwards.
        dialog = new ConfirmAlertDialog.Builder(context) {
            @Override
            public void configure() {
                setTitle(title);
                setMessage(message);
                setPositiveText(positiveText);
                setNegativeText(negativeText);
            }

            @Override
            public void onNegativeClick(ConfirmAlertDialog alertDialog) {
                // Each button closes the dialog first and then reports to the callback, which may
                // be null.
                DialogUtils.dismiss(alertDialog);
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onPositiveClick(ConfirmAlertDialog alertDialog) {
                DialogUtils.dismiss(alertDialog);
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCloseClick(ConfirmAlertDialog dialog) {

            }

            @Override
            public void onDismiss(ConfirmAlertDialog dialog) {

            }
        }.build();
        // Cancelling the dialog, for example with the back key, also reports onCancel. The
        // callback therefore gets onCancel from both the negative button and this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 显示确认对话框，带窗口类型参数
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @param callback 回调接口
     * @param type 窗口类型
     **/
    @Override
    public void showConfirmDialogOfType(final Context context, final String title, final String message, final String positiveText, final String negativeText, final ConfirmCallback callback, final int type) {
        DialogUtils.dismiss(dialog);
        showDialog(context, title, message, positiveText, negativeText, callback);
        // The window type is set after showDialog has built the dialog but before it is shown,
        // while the window has not yet been added.
        dialog.getWindow().setType(type);
        DialogUtils.show(dialog);
    }

    /**
     * 处理无障碍事件
     * 空实现
     * @param accessibilityEvent 无障碍事件对象
     **/
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    /**
     * 关闭并清理对话框
     **/
    @Override
    public void dismissDialog() {
        // Setting the field to null means a later show call has no old dialog to dismiss.
        DialogUtils.dismiss(dialog);
        dialog = null;
    }

    /**
     * 空实现
     * @param type 动作类型
     **/
    @Override
    public void onAction(int type) {

    }

    /**
     * 应用锁定绑定提供者内部类
     * 实现绑定注册接口，负责绑定对象的获取和提供
     **/
    static class AppLockBinderProvider implements AccessibilityBinderRegistry.BinderProvider {

        private Context context = null;
        private IAppLockService binder = null;

        /**
         * 构造函数
         * @param context 上下文对象
         **/
        AppLockBinderProvider(Context context) {
            this.context = context;
        }

        /**
         * 获取绑定对象
         * @return 返回解析后的绑定对象
         **/
        @Override
        public IAppLockService getBinder() {
            // The binder is looked up again on every call. If the lookup yields nothing or fails,
            // the binder resolved earlier, possibly null, is returned.
            resolveBinder();
            return binder;
        }

        /**
         * 解析并获取绑定对象
         * 通过绑定客户端获取应用锁定的绑定对象
         **/
        private void resolveBinder() {
            // key_applock names the service binder to fetch. A null result leaves the field
            // unchanged.
            IBinder service = BinderClient.getBinder(context, "key_applock");
            if (service != null) {
                try {
                    binder = IAppLockService.Stub.asInterface(service);
                } catch (Exception e) {
                    // 忽略异常，保持binder不变
                }
            }
        }
    };
}
