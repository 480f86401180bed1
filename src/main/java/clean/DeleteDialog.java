package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Asks before a delete: icon, count line, warning, a check box, cancel and delete.
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    private final String title;
    private final String message;
    private final String cancelText;
    private final String confirmText;
    private int iconRes;
    private boolean checked;
    private Listener listener;

    public DeleteDialog(Context context, String title, String message, String cancelText, String confirmText) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_files);
        if (iconRes != 0) {
            ((ImageView) findViewById(R.id.delete_dialog_icon)).setImageResource(iconRes);
        }
        ((TextView) findViewById(R.id.delete_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.delete_dialog_message)).setText(message);
        ((CheckBox) findViewById(R.id.delete_dialog_check)).setChecked(checked);
        TextView cancel = findViewById(R.id.delete_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
        TextView confirm = findViewById(R.id.delete_dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.delete_dialog_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
