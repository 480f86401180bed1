/*
 * Binds a scanning card that always shows the "scanning" label and the bound item's package name,
 * and forwards taps on the card root or its button to the item's listener.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

public class MainScanViewHolder extends BaseViewHolder implements  View.OnClickListener {

    private AppCleanItem scanData;
    private Context context;
    private TextView countText;
    private TextView descText;
    private TextView cleanButton;
    private ImageView iconView;

    public MainScanViewHolder( Context context, View itemView) {
        super(itemView);

        this.context = context;
        countText = itemView.findViewById(R.id.item_av_thread_count);
        descText = itemView.findViewById(R.id.item_av_des);
        iconView = itemView.findViewById(com.nox.R.id.icon);
        cleanButton = itemView.findViewById(R.id.item_notify_clean);
        itemView.findViewById(com.clean.files.R.id.root).setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);

        // Items of other types are ignored, and scanData keeps the last matching item.
        if (item != null && item instanceof AppCleanItem) {
            scanData = (AppCleanItem) item;
            updateScanning();
        }
    }

    @Override
    public void onClick(View v) {
        if (scanData != null && scanData.listener != null) {
            scanData.listener.onItemClick(scanData);
        }
    }

    private void updateScanning() {
        if (countText != null) {
            countText.setText(R.string.string_scanning);
        }
        // An empty package name leaves the previous description text in place.
        if (descText != null && !TextUtils.isEmpty(scanData.packageName)) {
            descText.setText(scanData.packageName);
        }
    }

}
