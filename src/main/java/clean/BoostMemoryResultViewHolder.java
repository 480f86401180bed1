/*
 * Binds a ResultItem to the shared result card for memory boosting, with a fixed title and button
 * text. The description switches to a red usage percentage once memory usage reaches a
 * configurable threshold. The threshold comes from PropConfig, in common_result_priority.prop
 * under boost_memory_percent, and defaults to 0.8. The action button forwards the last bound item
 * to its listener, so clicks do nothing until a ResultItem has been bound.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.glidemodel.GlideContextChecker;
import com.lib.notification.RippledTextView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;
import com.miletix.filesgo.ui.ui.MainUiController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class BoostMemoryResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ResultItem item;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView centerImage;
    private RippledTextView actionButton;

    public BoostMemoryResultViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        actionButton = itemView.findViewById(R.id.item_common_result_new_btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Robust patch hook: a call that a patch handles skips the body.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22116, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (v.getId() == R.id.item_common_result_new_btn) {
            if (item != null && item.listener != null) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 22117, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or non-ResultItem input leaves the card and the stored item as they were.
        if (object == null || !(object instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) object;

        titleView.setText(context.getString(R.string.junk_memory));

        // Fallback text, which stays when usage is below the threshold.
        contentView.setText(context.getString(R.string.result_boostmemory_high_card));
        // Usage is a fraction and is compared directly against the threshold, so 0.8 means 80
        // percent.
        float percent = MainUiController.getMemoryUsagePercent(context, 1);
        // A threshold of 0 lets any non-negative usage pass, and a threshold above 1 passes only
        // if the reported fraction exceeds 1.
        float adThreshold = PropConfig.getFloat(context, "common_result_priority.prop", "boost_memory_percent", 0.8f);
        // A negative configured threshold falls back to the default
        if (percent >= (adThreshold < 0 ? 0.8f : adThreshold)) {
            // The float times 100 is concatenated without rounding: with a configured threshold of
            // 0.4, a usage of 0.5 passes and prints as 50.0 in red.
            String memoryUsageDesc = String.format(Locale.US, context.getString(R.string.boost_notification_mem_too_high), "<font color='#ED5A5A'>" + percent * 100 + "</font>");
            contentView.setText(Html.fromHtml(memoryUsageDesc));
        }
        actionButton.setText(context.getString(R.string.boost_remind_alert_btn2));
        centerImage.setVisibility(View.VISIBLE);
        // The image request runs only for a context that GlideContextChecker accepts.
        if (context != null && GlideContextChecker.isUsable(context) && centerImage != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(R.drawable.result_boost_img)).placeholder(com.dranetix.av.R.color.transparent);
            builder.into(centerImage);
        }
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
