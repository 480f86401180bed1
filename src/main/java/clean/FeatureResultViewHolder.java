package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;

/**
 * A result-page card that offers one feature: title, text and icon, with a button that opens it.
 */
public class FeatureResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {
    private ResultItem item;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView centerImage;
    private RippledTextView actionButton;
    private final int titleRes;
    private final int contentRes;
    private final int iconRes;

    public FeatureResultViewHolder(Context context, View itemView, int titleRes, int contentRes, int iconRes) {
        super(itemView);
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.iconRes = iconRes;
        this.context = context;
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        actionButton = itemView.findViewById(R.id.item_common_result_new_btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_common_result_new_btn && item != null && item.listener != null) {
            item.listener.onItemClick(item);
        }
    }

    @Override
    public void bind(Object object) {
        if (!(object instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) object;
        titleView.setText(titleRes);
        contentView.setText(contentRes);
        actionButton.setText(R.string.string_clean_now);
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setImageResource(iconRes);
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
