package clean;

import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * A settings row: its title by id; a click goes to the listener.
 */
public class SettingMenuHolder extends CleanItemViewHolder implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(SettingMenuItem item);
    }

    private final TextView titleView;
    private SettingMenuItem item;

    public SettingMenuHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.name);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(CleanItem entity) {
        if (!(entity instanceof SettingMenuItem)) {
            return;
        }
        item = (SettingMenuItem) entity;
        switch (item.id) {
            case 100:
                titleView.setText(R.string.about_us);
                break;
            case 101:
                titleView.setText(R.string.setting_antivirus);
                break;
            case 103:
                titleView.setText(R.string.setting_privacy_policy);
                break;
            case 104:
                titleView.setText(R.string.setting_user_agreement);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.listener != null) {
            item.listener.onMenuClick(item);
        }
    }
}
