/*
 * Binds an antivirus result card in a recycler list. The constructor looks up the title, content,
 * icon and ripple button views and registers itself as the button's click listener. bind stores
 * the card and fills the views, choosing the content text from a scan state and a risk count read
 * from the stats helpers; states 3 and 4 show a colored count as HTML. Clicking the button
 * forwards the last bound card to that card's listener, so clicks before the first successful bind
 * do nothing.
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

public class AntivirusResultHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    private RippledTextView actionButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    /**
     * Card from the last successful bind. onClick reads it, and it stays null until bind receives
     * a ResultCard.
     */
    private ResultCard cardData;

    public AntivirusResultHolder(Context context, View view) {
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
        // Null or non-card items are ignored, and the previously bound card and views are left as
        // they were.
        if (item == null || !(item instanceof ResultCard)) {
            return;
        }
        cardData = (ResultCard) item;
        // Default texts are set first, so states without a case of their own (1, 2, 5, -1 and any
        // other value) keep them.
        titleView.setText(context.getString(R.string.av_app_name));
        contentView.setText(context.getString(R.string.result_antivirus_maybedanger_card));
        actionButton.setText(context.getString(com.clean.files.R.string.string_scan_now));
        int scanState = ResultStatsHelper.getScanState(context);
        int riskCount = JunkStatsHelper.getRiskCount(context);
        // Any pending risk turns these states into the dangerous state.
        if ((scanState == 1 || scanState == 2 || scanState == 5) && riskCount > 0) {
            scanState = 4;
        }
        // Example: state 2 with a risk count of 3 becomes 4 and takes the dangerous branch below.
        // State 2 with no risks keeps the default texts.
        switch (scanState) {
            case 0: {
                contentView.setText(context.getString(R.string.result_antivirus_never_card));
                break;
            }
            case 1:
            case 2:
            case 5:
                break;
            case 6: {
                // Days between the last scan and now are put into the string as colored HTML,
                // which Html.fromHtml then parses.
                long lastScanTime = ResultStatsHelper.getLastScanTime();
                long now = System.currentTimeMillis();
                int days = TimeUtils.daysBetween(lastScanTime, now);
                String desc = String.format(Locale.US, context.getString(R.string.string_x_days_unscanned), "<font color='#ED5A5A'>" + days + "</font>");
                contentView.setText(Html.fromHtml(desc));
                break;
            }
            case 4:
            case 3: {
                // The risk count is read again and added to the threat count, so 2 risks and 1
                // threat show 3. The button text also changes from scan to resolve.
                int count = JunkStatsHelper.getRiskCount(context) + ResultStatsHelper.getThreatCount();
                String desc = String.format(Locale.US, context.getString(R.string.result_antivirus_dangerous_card), "<font color='#ED5A5A'>" + count + "</font>");
                contentView.setText(Html.fromHtml(desc));
                actionButton.setText(context.getString(R.string.string_resolve_immediately));
                break;
            }
            case -1:
            default:
                break;
        }
        iconView.setVisibility(View.VISIBLE);
        // The image is loaded only while the activity behind the context is alive, so a bind
        // during teardown skips the load.
        if (context != null && ActivityStateChecker.isAlive(context) && iconView != null) {
            ImageRequestBuilder builder = ImageLoader.with(context).load(R.drawable.result_av_img);
            builder.placeholder(com.clean.files.R.color.transparent).into(iconView);
        }
        // The ripple restarts on every bind, with a delay of 1300.
        actionButton.startRipple();
        actionButton.setDelayTime(1300);
    }
}
