/*
 * Fills the shared result card with antivirus text chosen from the scan state that AvManagerFacade
 * reports, loads the center picture with Glide and starts the action button's ripple. The
 * constructor looks up the card's views once and registers this holder as the button's click
 * listener. bind stores the item, and onClick hands that item to its listener. Until bind has run
 * with a ResultItem, item is null and clicks do nothing.
 */
package clean;

import com.dranetix.av.lib.helper.DateUtil;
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
import com.miletix.filesgo.utils.FlagHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class AntivirusResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last item passed to bind; it stays unchanged when bind receives null or an object that is
     * not a ResultItem.
     */
    private ResultItem item;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView centerImage;
    private RippledTextView actionButton;

    public AntivirusResultViewHolder(Context context, View itemView) {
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
        // Robust patch hook: when a loaded patch handles the call, isSupported is true and the
        // body below is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22122, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is attached only to the action button, so this id check passes for that
        // button alone.
        if (v.getId() == R.id.item_common_result_new_btn) {
            if (item != null && item.listener != null) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 22123, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (object == null || !(object instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) object;

        // Defaults are written first, so any state that no case below changes keeps this title,
        // the maybe-danger text and the scan-now label.
        titleView.setText(context.getString(R.string.av_app_name));
        contentView.setText(context.getString(R.string.result_antivirus_maybedanger_card));
        actionButton.setText(context.getString(com.dranetix.av.R.string.string_scan_now));
        int state = AvManagerFacade.getScanState(context);
        int ignoreFlagCount = FlagHelper.checkEnabled(context);
        // States 1, 2 and 5 are raised to 4 when FlagHelper.checkEnabled reports a positive count;
        // for example, state 2 with a count of 3 shows the danger card.
        if ((state == 1 || state == 2 || state == 5) && ignoreFlagCount > 0) {
            state = 4;
        }
        switch (state) {
            case 0:
                contentView.setText(context.getString(R.string.result_antivirus_never_card));
                break;
            case 3:
            case 4:
                // The shown count is FlagHelper.checkEnabled plus AvManagerFacade.getAvInfoCount;
                // for example, 3 + 2 shows a red 5 once Html.fromHtml parses the font tag.
                int totalDangerCount = FlagHelper.checkEnabled(context) + AvManagerFacade.getAvInfoCount();
                String desc = String.format(Locale.US, context.getString(R.string.result_antivirus_dangerous_card), "<font color='#ED5A5A'>" + totalDangerCount + "</font>");
                contentView.setText(Html.fromHtml(desc));
                actionButton.setText(context.getString(R.string.string_resolve_immediately));
                break;
            // Shows the days since the last scan. The button keeps "scan now".
            case 6:
                long lastScanTime = AvManagerFacade.getLastScanTime();
                int lastDays = DateUtil.daysBetween(lastScanTime, System.currentTimeMillis());
                String newVirusCardDesc = String.format(Locale.US, context.getString(R.string.string_x_days_unscanned), "<font color='#ED5A5A'>" + lastDays + "</font>");
                contentView.setText(Html.fromHtml(newVirusCardDesc));
                break;
            // States 1, 2 and 5 with no flags, and any other value, keep the defaults.
            default:
                break;
        }
        centerImage.setVisibility(View.VISIBLE);
        // The Glide request is made only when GlideContextChecker.isUsable accepts the context.
        if (context != null && GlideContextChecker.isUsable(context) && centerImage != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(R.drawable.result_av_img)).placeholder(com.dranetix.av.R.color.transparent);
            builder.into(centerImage);
        }
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
