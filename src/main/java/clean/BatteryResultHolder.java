/*
 * Binds the battery result card, which only shows a fixed image and starts the button ripple.
 * Title, content and button text keep whatever the layout or an earlier bind left in them.
 * Clicking the button hands the last bound card to its listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;

public class BatteryResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Set by bind; onClick ignores clicks until it is non-null.
     */
    private ResultCard cardData;

    public BatteryResultHolder(Context context, View view) {
        super(view);
        this.context = context;
        titleView = view.findViewById(R.id.common_result_text_title);
        contentView = view.findViewById(R.id.common_result_text_content);
        iconView = view.findViewById(R.id.common_result_center_iv);
        actionButton = view.findViewById(R.id.item_common_result_new_btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.item_common_result_new_btn) {
            if (cardData != null && cardData.listener != null) {
                cardData.listener.onItemClick(cardData);
            }
        }
    }

    @Override
    public void bind(Object item) {
        // Non-card items are ignored, and the earlier card stays bound.
        if (item == null || !(item instanceof ResultCard)) {
            return;
        }
        cardData = (ResultCard) item;
        iconView.setVisibility(View.VISIBLE);
        // The image load is skipped when the activity is not alive.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.battery_saver_result);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The ripple restarts on each bind, with a delay of 1300.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
