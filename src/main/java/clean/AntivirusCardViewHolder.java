/*
 * Fills the home-page antivirus card from the scan state and counts held by AvManagerFacade and
 * FlagHelper. The constructor wires the card root and the clean button to one click handler, which
 * hands the bound AntivirusCardItem to its listener. Each bind stores the item and calls
 * updateView. updateView picks the text, colors and icon for the state, writes the effective state
 * back to the item, and uses the item's riskLevel to decide whether to log a card-show event.
 * updateView reads the bound item, so it may only run after bind has set it.
 */
package clean;

import com.dranetix.av.lib.helper.DateUtil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * Home-page antivirus card. It extends CleanItemViewHolder, not MainCardViewHolder, so it has no
 * delete animation.
 */
public class AntivirusCardViewHolder extends CleanItemViewHolder implements View.OnClickListener {
    /**
     * Static hook checked by each PatchProxy.proxy call in this class; when a call is redirected
     * and reported as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by bind, and only for an AntivirusCardItem; until then the click handler ignores
     * clicks.
     */
    private AntivirusCardItem cardModel;

    private TextView threatCountText;
    private TextView cleanButton;
    private TextView descText;
    private ImageView iconView;

    private Context context;

    private final int normalState = 0;
    private int lastState = -1;
    private final int unknownState = -1;

    public AntivirusCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        threatCountText = itemView.findViewById(R.id.item_av_thread_count);
        descText = itemView.findViewById(R.id.item_av_des);
        iconView = itemView.findViewById(com.nox.R.id.icon);

        cleanButton = itemView.findViewById(R.id.item_notify_clean);
        // The whole card and the clean button share this click handler, so both report the same
        // card click.
        itemView.findViewById(com.kwad.sdk.R.id.root).setOnClickListener(this);

        cleanButton.setOnClickListener(this);
        // The button label is fixed once here, not per bind; updateView only shows or hides the
        // button.
        cleanButton.setText(this.context.getResources().getString(R.string.av_app_name));
    }

    @Override
    public void bind(CleanItem dataModel) {
        if (PatchProxy.proxy(new Object[]{dataModel}, this, changeQuickRedirect, false, 23548, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(dataModel);
        // A model of any other type leaves the previous item and the views unchanged.
        if (dataModel != null && dataModel instanceof AntivirusCardItem) {
            cardModel = (AntivirusCardItem) dataModel;

            updateView();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23549, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardModel != null && cardModel.listener != null) {
            cardModel.listener.onCardClick(cardModel);
        }
    }

    private void updateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These defaults survive only for a state outside 0 to 6, which then shows "not scanned"
        // in the black and gray colors with the base icon. The branch for states 1, 2 and 5 also
        // keeps both default colors, since it sets none.
        String threatCount = context.getString(R.string.string_not_scanned);
        String desc = context.getString(R.string.string_your_device_is_at_risk);
        int textColor = context.getResources().getColor(R.color.color_list_text_black);
        int descColor = context.getResources().getColor(R.color.color_list_text_gray);
        int icon = R.drawable.item_main_virus;

        int scanState = AvManagerFacade.getScanState(context);
        int enabledCount = com.miletix.filesgo.utils.FlagHelper.checkEnabled(context);
        // The threat count adds the stored scan findings to the enabled-flag count, so remaining
        // flagged items show as threats even when the scan itself found none.
        int count = AvManagerFacade.getAvInfoCount() + enabledCount;
        if (cleanButton != null) {
            // Reset to visible on every update, because the branch for states 1, 2 and 5 hides it
            // and a later risk state must bring it back.
            cleanButton.setVisibility(View.VISIBLE);
        }
        // a safe scan result is overridden when there are still items to handle
        if ((scanState == 1 || scanState == 2 || scanState == 5) && enabledCount > 0) {
            // Example: state 2 with avInfoCount 0 and enabledCount 2 becomes state 4, count is 2,
            // and the card shows "2 THREATS" in red.
            scanState = 4;
        }
        // The item keeps the effective state, so after an override the stored value is 4, not the
        // raw state.
        cardModel.scanResult = scanState;

        switch (scanState) {
            case 0:
                threatCount = context.getString(R.string.string_not_scanned);
                desc = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);
                // The risk branches move riskLevel to -1 and log a show event whenever it was 0 or
                // -1; only the branch for states 1, 2 and 5 moves it to 0.
                if (cardModel.riskLevel == -1 || cardModel.riskLevel == 0) {
                    cardModel.riskLevel = -1;
                    ScreenAnalytics.logShowWithState("Card Antivirus", "Card", "HomePage", "never scan");
                }
                icon = R.drawable.item_main_virus;
                break;
            case 1:
            case 2:
            case 5:
                threatCount = context.getString(com.kot.applock.R.string.string_safe).toUpperCase(Locale.US);
                desc = context.getString(R.string.string_all_threats_has_been_cleared);
                if (cleanButton != null) {
                    cleanButton.setVisibility(View.GONE);
                }
                // unknownState is -1, so this tests riskLevel == -1 only. This event is logged on
                // the move from -1 to 0, and again only after a risk state has set -1.
                if (cardModel.riskLevel == -1 || cardModel.riskLevel == unknownState) {
                    cardModel.riskLevel = 0;
                    ScreenAnalytics.logShow("Card Antivirus Safe", "Card", "HomePage");
                }
                icon = R.drawable.item_main_virus4;
                break;
            case 3:
            case 4:
                // Singular only for exactly one; a count of 0 in state 3 or 4 reads "0 THREATS".
                // Locale.US keeps the upper-casing independent of the device language.
                if (count == 1) {
                    threatCount = String.format(Locale.US, "%1$s %2$s", "" + count, context.getString(R.string.string_threat)).toUpperCase(Locale.US);
                } else {
                    threatCount = String.format(Locale.US, "%1$s %2$s", "" + count, context.getString(R.string.string_threats)).toUpperCase(Locale.US);
                }
                desc = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);

                if (cardModel.riskLevel == -1 || cardModel.riskLevel == 0) {
                    cardModel.riskLevel = -1;
                    ScreenAnalytics.logShowWithState("Card Antivirus", "Card", "HomePage", "Risk");
                }
                icon = R.drawable.item_main_virus3;
                break;
            case 6:
                // Whole days from the last recorded scan time to now fill the placeholder of
                // string_x_days_unscanned.
                int deltaDay = DateUtil.daysBetween(AvManagerFacade.getLastScanTime(), System.currentTimeMillis());
                threatCount = String.format(Locale.US, context.getString(R.string.string_x_days_unscanned), "" + deltaDay);
                desc = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);
                if (cardModel.riskLevel == -1 || cardModel.riskLevel == 0) {
                    cardModel.riskLevel = -1;
                    ScreenAnalytics.logShowWithState("Card Antivirus", "Card", "HomePage", "x days no scan");
                }
                icon = R.drawable.item_main_virus2;
                break;
        }

        // Each view is null-checked because findViewById returns null when the layout lacks that
        // id; a missing view is skipped and the others still update.
        if (threatCountText != null) {
            threatCountText.setText(threatCount);
            threatCountText.setTextColor(textColor);
        }
        if (descText != null) {
            descText.setText(desc);
            descText.setTextColor(descColor);
        }
        if (iconView != null) {
            iconView.setImageResource(icon);
        }
    }
}
