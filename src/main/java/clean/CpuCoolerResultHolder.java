/*
 * Binds the CPU cooler result card with a fixed title, content text, button text and image, then
 * starts the button ripple. The constructor wires the button to onClick, which passes the last
 * bound card to that card's listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;

public class CpuCoolerResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private FrameLayout centerLayout;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Last bound card. It is null before the first bind, and clicks are ignored until then.
     */
    private ResultCard cardData;

    public CpuCoolerResultHolder(Context context, View view) {
        super(view);
        this.context = context;
        centerLayout = view.findViewById(R.id.common_result_center_fl);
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
        // Non-card items are ignored, and the earlier content stays in place.
        if (item == null || !(item instanceof ResultCard)) {
            return;
        }
        cardData = (ResultCard) item;
        titleView.setText(context.getString(R.string.cpu_cooler));
        contentView.setText(context.getString(R.string.notification_cpu_temp_ticker));
        iconView.setVisibility(View.VISIBLE);
        // The image loads only if the context's activity is still alive.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.pic_cpucool_result);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The button text is set after the image request, and the ripple then restarts with a
        // delay of 1300.
        actionButton.setText(context.getString(R.string.cool_down));
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
