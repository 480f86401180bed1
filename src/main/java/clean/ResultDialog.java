package clean;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranetix.av.R;

/**
 * A dialog with a title, up to two lines of text and up to two buttons; a null text leaves its
 * view out.
 */
public class ResultDialog extends Dialog {

    public interface Listener {
        void onDismiss();

        void onConfirm();

        void onCancel();
    }

    private Listener listener;
    private final TextView messageView;

    public ResultDialog(Activity activity, String title, String message, String subMessage, String cancelText, String confirmText) {
        super(activity);
        setContentView(R.layout.av_result_dialog);
        ((TextView) findViewById(R.id.av_dialog_title)).setText(title);
        messageView = findViewById(R.id.av_dialog_message);
        setText(messageView, message);
        setText((TextView) findViewById(R.id.av_dialog_sub_message), subMessage);
        Button cancel = findViewById(R.id.av_dialog_cancel);
        setText(cancel, cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button confirm = findViewById(R.id.av_dialog_confirm);
        setText(confirm, confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private static void setText(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The message text size, in sp.
     */
    public void setStyle(int textSize) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
