package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranetix.av.R;

import java.util.Locale;

/**
 * Asks whether to leave a running scan, showing the threats found so far.
 */
public class ExitConfirmDialog extends Dialog {

    public interface Callback {
        void onContinueClicked(ExitConfirmDialog dialog);

        void onExitClicked(ExitConfirmDialog dialog);
    }

    private Callback callback;
    private final TextView messageView;

    public ExitConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.av_exit_confirm_dialog);
        messageView = findViewById(R.id.av_exit_message);
        findViewById(R.id.av_exit_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onContinueClicked(ExitConfirmDialog.this);
                }
            }
        });
        findViewById(R.id.av_exit_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onExitClicked(ExitConfirmDialog.this);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(int threatCount) {
        messageView.setText(String.format(Locale.US, getContext().getString(R.string.av_exit_scan_message), threatCount));
        DialogUtils.show(this);
    }
}
