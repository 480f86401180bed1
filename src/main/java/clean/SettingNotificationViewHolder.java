/*
 * View holder for the settings row that offers to open notifications. The constructor looks up the
 * title and description views and registers the holder as the click listener of the root view.
 * bind fills both views with fixed resource strings once the bound entity is a ValueItem.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingNotificationViewHolder extends CleanItemViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private TextView titleText;
    private TextView descText;
    /**
     * Holds the last bound entity, set only when that entity is a ValueItem.
     */
    private ValueItem item;
    public SettingNotificationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleText = itemView.findViewById(R.id.name);
        descText = itemView.findViewById(com.dranetix.av.R.id.desc);
        itemView.findViewById(com.kwad.sdk.R.id.root).setOnClickListener(this);
    }

    @Override
    public void bind(CleanItem entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 22569, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass bind runs before the type check, so it also receives null or
        // non-ValueItem entities.
        super.bind(entity);

        // For null or other item types, the title and description keep whatever they showed
        // before.
        if (entity == null || !(entity instanceof ValueItem)) {
            return;
        }

        this.item = (ValueItem) entity;

        // The text comes from resources rather than from the entity, so every ValueItem shows the
        // same strings.
        if (titleText != null) {
            titleText.setText(context.getResources().getString(R.string.string_setting_list_item_open_notification));
        }

        if (descText != null) {
            descText.setText(context.getResources().getString(R.string.string_setting_list_item_notification_desc));
        }
    }

    @Override
    public void onClick(View view) {

    }
}
