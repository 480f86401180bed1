package clean;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetix.av.R;

/**
 * The download progress. setProgress with notify tells the listener, which draws it with
 * updateProgress; reaching the maximum completes it.
 */
public class ProgressDialog extends Dialog {

    public interface Listener {
        void onProgress(long progress);

        void onDismiss();

        void onCancel();

        void onComplete();
    }

    private Listener listener;
    private final ProgressBar progressBar;

    public ProgressDialog(Activity activity, String title) {
        super(activity);
        setContentView(R.layout.av_result_dialog);
        ((TextView) findViewById(R.id.av_dialog_title)).setText(title);
        findViewById(R.id.av_dialog_message).setVisibility(View.GONE);
        findViewById(R.id.av_dialog_sub_message).setVisibility(View.GONE);
        findViewById(R.id.av_dialog_confirm).setVisibility(View.GONE);
        progressBar = findViewById(R.id.av_dialog_progress);
        progressBar.setVisibility(View.VISIBLE);
        Button cancel = findViewById(R.id.av_dialog_cancel);
        cancel.setText(R.string.string_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgress(int progress, boolean notify) {
        if (!notify || listener == null) {
            updateProgress(progress);
            return;
        }
        listener.onProgress(progress);
        if (progress >= progressBar.getMax()) {
            listener.onComplete();
        }
    }
}
