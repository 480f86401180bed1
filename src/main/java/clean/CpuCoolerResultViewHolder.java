/*
 * Binds a ResultItem to the shared result card with a fixed CPU-cooling title, description and
 * button text, the cooler picture and a rippling action button. The constructor looks up the
 * card's views once and makes this holder the button's click listener. onClick hands the item
 * stored by the last successful bind to that item's listener, so nothing happens before bind or
 * when the item has no listener.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.glidemodel.GlideContextChecker;
import com.lib.notification.RippledTextView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuCoolerResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ResultItem item;
    private Context context;
    private FrameLayout centerFrame;
    private TextView titleView;
    private TextView contentView;
    private ImageView centerImage;
    private RippledTextView actionButton;

    public CpuCoolerResultViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        centerFrame = itemView.findViewById(R.id.common_result_center_fl);
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        actionButton = itemView.findViewById(R.id.item_common_result_new_btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Robust patch hook: a patch that handles the call replaces this body.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22120, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Clicks reach here only from the action button, the sole view this holder listens to.
        if (v.getId() == R.id.item_common_result_new_btn) {
            if (item != null && item.listener != null) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 22121, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // The early return keeps the previously bound item when the input is null or not a
        // ResultItem.
        if (object == null || !(object instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) object;

        titleView.setText(context.getString(R.string.cpu_cooler));
        contentView.setText(context.getString(R.string.notification_cpu_temp_ticker));
        // Visibility is set before the Glide check, so the image view is shown even when no
        // request is made.
        centerImage.setVisibility(View.VISIBLE);
        if (context != null && GlideContextChecker.isUsable(context) && centerImage != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(R.drawable.pic_cpucool_result)).placeholder(com.dranetix.av.R.color.transparent);
            builder.into(centerImage);
        }
        actionButton.setText(context.getString(R.string.cool_down));
        // The ripple starts on every successful bind.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
