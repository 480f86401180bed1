package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albeno.wifi.R;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;

/**
 * Rows of the Wi-Fi settings list.
 */
public class RecyclerViewHolderFactory {

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_setting, parent, false);
        return new SettingViewHolder(view);
    }

    static class SettingViewHolder extends BaseStickyViewHolder implements View.OnClickListener {
        private final TextView title;
        private final CheckBox toggle;
        private SettingItem setting;

        SettingViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.wifi_setting_title);
            toggle = itemView.findViewById(R.id.wifi_setting_switch);
            itemView.setOnClickListener(this);
            toggle.setOnClickListener(this);
        }

        @Override
        public void bind(Object item) {
            setting = (SettingItem) item;
            title.setText(setting.item == 1 ? R.string.wifi_setting_notify : R.string.wifi_setting_new_wifi);
            toggle.setChecked(setting.isEnabled(itemView.getContext()));
        }

        @Override
        public void onClick(View v) {
            if (setting == null) {
                return;
            }
            boolean enabled = !setting.isEnabled(itemView.getContext());
            setting.setEnabled(itemView.getContext(), enabled);
            toggle.setChecked(enabled);
        }
    }
}
