package clean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings of the lock screen and its confirm dialog.
 */
public class LockSettings implements ConfirmDialog {
    private static LockSettings instance;
    private final Context context;
    private AlertDialog dialog;

    private LockSettings(Context context) {
        this.context = context;
    }

    public static synchronized LockSettings getInstance(Context context) {
        if (instance == null) {
            instance = new LockSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The overlay window type of this system version.
     */
    public int getWindowType(boolean fullscreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return fullscreen ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_PHONE;
    }

    @Override
    public void showDialog(Context context, String title, String message, String negativeText, String positiveText, final ConfirmCallback callback, int type) {
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .create();
        dialog.getWindow().setType(type);
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
