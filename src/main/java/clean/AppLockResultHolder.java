/*
 * Binds the app lock result card. bind counts the locked apps returned by AppLockManager and picks
 * between a prompt text, when none are locked, and an HTML warning that shows the count, when some
 * are. The button text, image and ripple are set the same way on every bind. A click passes the
 * last bound card to that card's listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.RippledTextView;
import com.miletix.filesgo.R;

import java.util.List;
import java.util.Locale;

public class AppLockResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Null until the first bind with a ResultCard; onClick does nothing while it is null.
     */
    private ResultCard cardData;

    public AppLockResultHolder(Context context, View view) {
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
        titleView.setText(context.getString(R.string.applock_app_name));
        List<?> applockList = AppLockManager.getLockedApps(context);
        int size = 0;
        // A null list counts as zero locked apps.
        if (applockList == null) {
            size = 0;
        } else {
            size = applockList.size();
        }
        // Example: 0 apps gives the prompt text with the app name inserted. 3 apps gives the
        // warning string with a colored 3, parsed as HTML.
        if (size < 1) {
            String content = String.format(Locale.US, context.getString(R.string.result_applock_high_card), context.getString(R.string.applock_app_name));
            contentView.setText(content);
        } else {
            String content = String.format(Locale.US, context.getString(R.string.applock_main_warning_title_close), "<font color='#ED5A5A'>" + size + "</font>");
            contentView.setText(Html.fromHtml(content));
        }
        actionButton.setText(context.getString(com.kot.applock.R.string.authorization_btn));
        iconView.setVisibility(View.VISIBLE);
        // The image load is skipped when the activity is no longer alive.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.result_applock_img);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The ripple restarts on each bind, with a delay of 1300.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
