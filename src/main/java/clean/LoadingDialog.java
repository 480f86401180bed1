package clean;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetix.av.R;

/**
 * "Checking for updates" while the check runs; back cancels it.
 */
public class LoadingDialog extends Dialog {

    public interface Listener {
        void onDismiss();

        void onCancel();
    }

    private Listener listener;

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.av_result_dialog);
        ((TextView) findViewById(R.id.av_dialog_title)).setText(R.string.av_loading);
        findViewById(R.id.av_dialog_message).setVisibility(View.GONE);
        findViewById(R.id.av_dialog_sub_message).setVisibility(View.GONE);
        findViewById(R.id.av_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.av_dialog_confirm).setVisibility(View.GONE);
        ProgressBar progressBar = findViewById(R.id.av_dialog_progress);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
