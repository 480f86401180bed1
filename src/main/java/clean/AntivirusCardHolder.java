/*
 * Renders the home-page antivirus card from the stored scan state, the junk risk count and the
 * virus threat count, and forwards taps to the bound item's listener. bind accepts only an
 * AntivirusSummaryItem and then calls updateCard, which picks the text, colours and icon for the
 * state. updateCard writes the chosen state into the item's riskLevel, which AntivirusClickHandler
 * later reads to tag its click event. It also uses the item's scanState field to decide when to
 * log a card-show event.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

import java.util.Locale;

public class AntivirusCardHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView threatCountView;
    private TextView descView;
    private ImageView iconView;
    private TextView cleanButton;
    private Context context;
    /**
     * Last item accepted by bind; onClick reads it, and a rejected bind leaves it unchanged.
     */
    private AntivirusSummaryItem antivirusItem;

    /**
     * minState and noState are the only two values updateCard compares against and writes into the
     * item's scanState.
     */
    private final int minState = 0;
    private final int noState = -1;
    private int lastState = noState;

    /**
     * Both the root view and the clean button send taps to onClick, so either one fires the same
     * listener call. The button text is set once here rather than on each bind.
     */
    public AntivirusCardHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        threatCountView = itemView.findViewById(R.id.item_av_thread_count);
        descView = itemView.findViewById(R.id.item_av_des);
        iconView = itemView.findViewById(com.nox.R.id.icon);
        cleanButton = itemView.findViewById(R.id.item_notify_clean);
        itemView.findViewById(com.clean.files.R.id.root).setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cleanButton.setText(this.context.getResources().getString(R.string.av_app_name));
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // A null or other-typed item returns here without redrawing, so the card keeps whatever it
        // showed before.
        if (item == null || !(item instanceof AntivirusSummaryItem)) return;
        antivirusItem = (AntivirusSummaryItem) item;
        updateCard();
    }

    @Override
    public void onClick(View v) {
        // Taps before the first accepted bind, or on an item without a listener, are ignored.
        if (antivirusItem != null && antivirusItem.listener != null) {
            antivirusItem.listener.onItemClick(antivirusItem);
        }

    }

    /**
     * Every value starts at the not-scanned defaults. A state outside 0 to 6 matches no case and
     * shows them in black and gray instead of the red that case 0 uses.
     */
    private void updateCard() {
        String threatCount = context.getString(R.string.string_not_scanned);
        String animDesc = context.getString(R.string.string_your_device_is_at_risk);
        int threatCountColor = context.getResources().getColor(R.color.color_list_text_black);
        int animDescColor = context.getResources().getColor(R.color.color_list_text_gray);
        int iconId = R.drawable.item_main_virus;
        int scanState = ResultStatsHelper.getScanState(context);
        int riskCount = JunkStatsHelper.getRiskCount(context);
        int virusCount = ResultStatsHelper.getThreatCount();
        // For example, 2 junk risks and 1 virus give 3, shown later as "3 THREATS".
        int totalCount = riskCount + virusCount;
        // The button is made visible again before the switch because the safe branch hides it and
        // this holder may be reused for another bind.
        if (cleanButton != null) cleanButton.setVisibility(View.VISIBLE);
        // A safe state (1, 2 or 5) is promoted to 4 while junk risks remain, so the card never
        // reads SAFE when riskCount is above zero.
        if ((scanState == 1 || scanState == 2 || scanState == 5) && riskCount > 0) {
            scanState = 4;
        }
        // Stored after the promotion, so the click handler reports the state that is actually
        // shown.
        antivirusItem.riskLevel = scanState;
        switch (scanState) {
            case 0: //not scanned
                threatCount = context.getString(R.string.string_not_scanned);
                animDesc = context.getString(R.string.string_your_device_is_at_risk);
                iconId = R.drawable.item_main_virus;
                threatCountColor = context.getResources().getColor(R.color.color_ff0007);
                animDescColor = context.getResources().getColor(R.color.color_ff0007);
                // This branch and the risk and day-count branches log while scanState is -1 or 0
                // and then set it to -1, so the condition holds again on the next bind.
                if (antivirusItem.scanState == noState || antivirusItem.scanState == minState) {
                    antivirusItem.scanState = noState;
                    StatsReporter.logShowWithState("Card Antivirus", "Card", "HomePage", "never scan");
                }
                break;
            case 1: //SAFE
            case 2:
            case 5:
                threatCount = context.getString(com.clean.files.R.string.string_safe).toUpperCase(Locale.US);
                animDesc = context.getString(R.string.string_all_threats_has_been_cleared);
                iconId = R.drawable.item_main_virus4;
                if (cleanButton != null) {
                    cleanButton.setVisibility(View.GONE);
                }

                // The safe event is logged only while scanState is -1. Setting it to 0 stops
                // repeats until a non-safe branch sets it back to -1.
                if (antivirusItem.scanState == noState || antivirusItem.scanState == noState) {
                    antivirusItem.scanState = minState;
                    StatsReporter.logShow("Card Antivirus Safe", "Card", "HomePage");
                }
                break;
            case 3:
            case 4:
                // Only exactly 1 takes the singular string; 0, or 2 and up, use the plural. For
                // example, 1 gives "1 THREAT".
                if (totalCount == 1) {
                    threatCount = String.format(Locale.US, "%1$s %2$s", totalCount + "", context.getString(R.string.string_threat));
                    threatCount = threatCount.toUpperCase(Locale.US);
                } else {
                    threatCount = String.format(Locale.US, "%1$s %2$s", totalCount + "", context.getString(R.string.string_threats));
                    threatCount = threatCount.toUpperCase(Locale.US);
                }
                animDesc = context.getString(R.string.string_your_device_is_at_risk);
                threatCountColor = context.getResources().getColor(R.color.color_ff0007);
                animDescColor = context.getResources().getColor(R.color.color_ff0007);
                iconId = R.drawable.item_main_virus3;

                if (antivirusItem.scanState == noState || antivirusItem.scanState == minState) {
                    antivirusItem.scanState = noState;
                    StatsReporter.logShowWithState("Card Antivirus", "Card", "HomePage", "Risk");
                }
                break;
            case 6: //x days
                // Whole days from the stored last scan time to now, passed into the format
                // resource as a string.
                int passedDay = TimeUtils.daysBetween(ResultStatsHelper.getLastScanTime(), System.currentTimeMillis());
                threatCount = String.format(Locale.US, context.getString(R.string.string_x_days_unscanned), passedDay + "");
                animDesc = context.getString(R.string.string_your_device_is_at_risk);
                threatCountColor = context.getResources().getColor(R.color.color_ff0007);
                animDescColor = context.getResources().getColor(R.color.color_ff0007);
                iconId = R.drawable.item_main_virus2;

                if (antivirusItem.scanState == noState || antivirusItem.scanState == minState) {
                    antivirusItem.scanState = noState;
                    StatsReporter.logShowWithState("Card Antivirus", "Card", "HomePage", "x days no scan");
                }
                break;
        }

        // Views are null-checked because findViewById returns null when the layout lacks that id.
        if (threatCountView != null) {
            threatCountView.setText(threatCount);
            threatCountView.setTextColor(threatCountColor);
        }
        if (descView != null) {
            descView.setText(animDesc);
            descView.setTextColor(animDescColor);
        }
        if (iconView != null) iconView.setImageResource(iconId);
    }
}
