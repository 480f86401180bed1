package clean;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Asks for the storage and phone permissions the scans need, with the state of each; closes once
 * both are granted.
 */
public class StoragePermissionDialog extends Dialog {

    public interface Callback {
        void onAllowClicked();
    }

    private final Activity activity;
    private Callback callback;

    public StoragePermissionDialog(Activity activity) {
        super(activity, R.style.main_permission_dialog);
        this.activity = activity;
        setContentView(R.layout.layout_storage_permission_dialog);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAllowClicked();
                }
            }
        });
        updateState();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateState() {
        boolean storage = PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        boolean phone = PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE});
        ((TextView) findViewById(R.id.tv_storage_state)).setText(storage ? R.string.permission_state_granted : R.string.permission_state_needed);
        ((TextView) findViewById(R.id.tv_phone_state)).setText(phone ? R.string.permission_state_granted : R.string.permission_state_needed);
        if (storage && phone && isShowing()) {
            dismiss();
        }
    }
}
