package clean;

import android.content.Context;

/**
 * A confirm dialog shown from a service (the lock screen), in a given window type.
 */
public interface ConfirmDialog {

    void showDialog(Context context, String title, String message, String negativeText, String positiveText, ConfirmCallback callback, int type);

    void dismissDialog();

    interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
