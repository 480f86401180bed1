package clean;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Shown when the user leaves the main screen with a job left undone: it names the job (type 1 virus
 * scan, 2 junk files, 5 WeChat files, 6 CPU cooling, 7 full scan, 8 memory boost) and offers to do
 * it, or to exit.
 */
public class BackGuideDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onConfirm();

        void onExit();
    }

    private Listener listener;

    public BackGuideDialog(Activity activity) {
        super(activity, R.style.main_permission_dialog);
        setContentView(R.layout.layout_back_guide_dialog);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    public void setType(int type) {
        int text;
        switch (type) {
            case 1:
                text = R.string.back_guide_virus;
                break;
            case 2:
                text = R.string.back_guide_junk;
                break;
            case 5:
                text = R.string.back_guide_wechat;
                break;
            case 6:
                text = R.string.back_guide_cpu;
                break;
            case 7:
                text = R.string.back_guide_full_scan;
                break;
            default:
                text = R.string.back_guide_memory;
                break;
        }
        ((TextView) findViewById(R.id.tv_back_guide)).setText(text);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            listener.onConfirm();
        } else {
            listener.onExit();
        }
    }
}
