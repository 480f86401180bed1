/*
 * Binds a ResultItem to the shared result card for cleaning the Facebook app. The title and
 * description are format strings filled at bind time, while the button, picture and ripple are
 * fixed. The constructor caches the views and registers this holder for button clicks. onClick
 * forwards the last bound item to its listener, so clicks are ignored until a ResultItem has been
 * bound.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class FacebookResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ResultItem item;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView centerImage;
    private RippledTextView actionButton;

    public FacebookResultViewHolder(Context context, View itemView) {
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
        // Robust patch hook: when a patch handles the call, the body is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22128, new Class[]{View.class}, Void.TYPE).isSupported) {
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
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 22129, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or wrong-typed input returns before any view changes.
        if (object == null || !(object instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) object;

        // The literal FaceBook is placed into the app_clean_wa format string from the av library
        // resources.
        titleView.setText(String.format(Locale.US, context.getString(com.dranetix.av.R.string.app_clean_wa), "FaceBook"));
        // Whatever InstalledAppChecker.check returns for the com.facebook.katana package is
        // formatted into the description. Locale.US fixes the formatting conventions regardless of
        // the device locale.
        contentView.setText(String.format(Locale.US, context.getString(R.string.facebook_app_clean_home_card_desc), InstalledAppChecker.check(context, "com.facebook.katana")));
        actionButton.setText(context.getString(com.dranetix.av.R.string.string_immediately_clean_up));

        centerImage.setVisibility(View.VISIBLE);
        // The image loads only if the context passes GlideContextChecker.isUsable, while
        // visibility is set regardless.
        if (context != null && GlideContextChecker.isUsable(context) && centerImage != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(R.drawable.pic_facebook_result)).placeholder(com.dranetix.av.R.color.transparent);
            builder.into(centerImage);
        }
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
