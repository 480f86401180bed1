/*
 * Binds an app cleaning result card. Title and content are built by formatting string resources
 * with an app name; the content uses the label that ExcludedAppsLoader returns for a fixed package
 * name. The button text, image and ripple are set on every bind. Clicks pass the last bound card
 * to that card's listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;

import java.util.Locale;

public class FacebookResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Null until bind gets a ResultCard; onClick ignores clicks while it is null.
     */
    private ResultCard cardData;

    public FacebookResultHolder(Context context, View view) {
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
        // The title is the clean-up string with a fixed app name inserted.
        String text = String.format(Locale.US, context.getString(com.clean.files.R.string.app_clean_wa), "FaceBook");
        titleView.setText(text);
        // The content inserts the label that ExcludedAppsLoader returns for the package.
        text = String.format(Locale.US, context.getString(R.string.facebook_app_clean_home_card_desc),
                ExcludedAppsLoader.getAppLabel(context, "com.facebook.katana"));
        contentView.setText(text);
        actionButton.setText(context.getString(com.dranetix.av.R.string.string_immediately_clean_up));
        iconView.setVisibility(View.VISIBLE);
        // The image load is skipped when the activity is gone.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.pic_facebook_result);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The ripple restarts on each bind, with a delay of 1300.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
