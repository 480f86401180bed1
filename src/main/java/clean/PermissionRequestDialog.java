package clean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message asking for a permission, with a confirm and a cancel button.
 */
public class PermissionRequestDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private PermissionDialogListener listener;

    public PermissionRequestDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
