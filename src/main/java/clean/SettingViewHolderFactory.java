package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

/**
 * Holders of the settings list: menu rows (type 1) and the notification row (type 3).
 */
public class SettingViewHolderFactory implements ViewHolderFactory {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_menu, parent, false);
        if (viewType == 3) {
            return new SettingNotificationViewHolder(context, view);
        }
        return new SettingMenuHolder(view);
    }
}
