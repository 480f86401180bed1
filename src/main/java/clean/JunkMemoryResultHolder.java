/*
 * Binds the memory boost result card. bind reads the current memory usage and a threshold from a
 * config file, and replaces the default content with an HTML warning when usage reaches the
 * threshold. The rest of bind sets fixed texts, the image and the ripple. Clicks pass the last
 * bound card to that card's listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;

import java.util.Locale;

public class JunkMemoryResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Card from the last bind with a ResultCard; null before that, so clicks do nothing.
     */
    private ResultCard cardData;

    public JunkMemoryResultHolder(Context context, View view) {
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
        if (item == null || !(item instanceof ResultCard)) {
            return;
        }
        cardData = (ResultCard) item;
        titleView.setText(context.getString(R.string.junk_memory));
        // Default content, kept while usage stays below the threshold.
        contentView.setText(context.getString(R.string.result_boostmemory_high_card));
        float memoryUsage = MemoryStatsHelper.getMemoryUsage(context, 1);
        // The threshold is a fraction read from the boost_memory_percent key, with 0.8 as the
        // default.
        float threshold = ConfigUtils.getFloat(context, "common_result_priority.prop", "boost_memory_percent", 0.8f);
        // A negative configured value falls back to 0.8. Zero is kept, which makes the warning
        // show for any usage.
        if (threshold < 0) {
            threshold = 0.8f;
        }
        // Example: usage 0.5 with threshold 0.4 shows the warning, and the float times 100 is
        // concatenated, so the text shows a colored 50.0.
        if (memoryUsage >= threshold) {
            String warning = String.format(Locale.US, context.getString(R.string.boost_notification_mem_too_high), "<font color='#ED5A5A'>" + memoryUsage * 100 + "</font>");
            contentView.setText(Html.fromHtml(warning));
        }
        actionButton.setText(context.getString(R.string.boost_remind_alert_btn2));
        iconView.setVisibility(View.VISIBLE);
        // The image load is skipped when the activity is no longer alive.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.result_boost_img);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The ripple restarts on each bind, with a delay of 1300.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
