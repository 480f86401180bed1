/*
 * Fills the home-page notification-cleaner card from a CleanCategoryItem whose items are AppInfo
 * entries. When notification-listener access is granted, bind switches to the finished layout and
 * leaves the list untouched. Otherwise it shows up to six app icons through the inherited adapter
 * in a six-column grid, plus a clean button and a headline whose app count is drawn larger than
 * the rest. Clicks on either layout go to the bound item's listener and set MainActivity's
 * backFromOtherPage flag.
 */
package clean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.main.MainRecyclerView;
import com.kwad.sdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationCardViewHolder extends MainCardViewHolder implements View.OnClickListener {
    /**
     * Static hook checked by each PatchProxy.proxy call here; a redirected call that reports
     * support skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CleanCategoryItem categoryItem;
    private Context cardContext;

    private LinearLayout rootLayout;
    private View finishRoot;
    private ImageView iconView;
    private TextView cleanButton;
    private TextView mainTitleText;
    private TextView lastTimeText;
    private TextView mainSizeText;
    private MainRecyclerView itemRecyclerView;
    private ImageView cardBgView;
    private TextView deleteSizeText;

    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedSizeText;

    final private int maxVisibleItems = 6;
    /**
     * Holds the icons handed to the adapter; bind refills this same list in place each time.
     */
    private List<CleanItem> shownItems = new ArrayList<>();

    private boolean hasPendingState = false;

    public NotificationCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        cardContext = context;

        rootLayout = itemView.findViewById(R.id.root);
        finishRoot = itemView.findViewById(com.miletix.filesgo.R.id.finish_root);
        // The normal and finished layouts share one click handler, so whichever is visible reports
        // the same card click.
        rootLayout.setOnClickListener(this);
        finishRoot.setOnClickListener(this);
        cleanButton = itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        cleanButton.setOnClickListener(this);
        iconView = itemView.findViewById(com.nox.R.id.icon);

        lastTimeText = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        mainTitleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        mainSizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        itemRecyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        cardBgView = itemView.findViewById(com.miletix.filesgo.R.id.permission_card_bg);

        // Six columns match the six icons bind copies at most, so the preview fits in one row.
        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        itemRecyclerView.setAdapter(adapter);

        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);

        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);

        // Logged once per holder creation, not per bind, so rebinding the same holder sends no
        // further show event.
        ScreenAnalytics.logShow("Card Notification Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem cardModel) {
        if (PatchProxy.proxy(new Object[]{cardModel}, this, changeQuickRedirect, false, 23502, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(cardModel);
        // A model of another type keeps the previous item and layout.
        if (cardModel != null && cardModel instanceof CleanCategoryItem) {
            categoryItem = (CleanCategoryItem) cardModel;
            // once notification access is granted, the finished layout is shown instead
            if (com.talleren.lib.permission.ui.PermissionGuideManager.checkPermissions(cardContext, "enabled_notification_listeners") && NotificationAccess.isEnabled(cardContext)) {
                rootLayout.setVisibility(View.GONE);
                finishRoot.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                finishRoot.setVisibility(View.GONE);
                // shownItems is reused across binds. Without the clear, each rebind would append to
                // the old list.
                shownItems.clear();
                // Example: 9 apps give 6 icons while the headline still counts 9; 4 apps give 4
                // icons. Each entry is cast to AppInfo, so any other item type throws
                // ClassCastException here.
                if (categoryItem.items.size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        AppInfo info = (AppInfo) categoryItem.items.get(i);
                        shownItems.add(info);
                    }
                } else {
                    for (int i = 0; i < categoryItem.items.size(); i++) {
                        AppInfo info = (AppInfo) categoryItem.items.get(i);
                        shownItems.add(info);
                    }
                }

                cleanButton.setText(cardContext.getString(com.miletix.filesgo.R.string.string_clean_now));
                adapter.setItems(shownItems);
                // notifyDataSetChanged redraws every tile, since the list contents were replaced
                // as a whole.
                adapter.notifyDataSetChanged();
                lastTimeText.setVisibility(View.GONE);
                cardBgView.setVisibility(View.GONE);
                // The count is inserted as a string; the span step below relies on the formatted
                // text starting with exactly these digits.
                mainSizeText.setText(String.format(Locale.US, cardContext.getString(com.miletix.filesgo.R.string.string_x_apps_have_sent_notifications), "" + categoryItem.items.size()));

                // large text for the app count, smaller text for the rest
                Spannable sp = new SpannableString(mainSizeText.getText());
                String countText = "" + categoryItem.items.size();
                // Example: 12 apps give countText "12", so characters 0 to 2 get the qb_sp_30 size
                // and the rest, up to the end of the text, get qb_sp_16. getDimension returns
                // pixels, truncated to int here for AbsoluteSizeSpan.
                sp.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(com.dranetix.av.R.dimen.qb_sp_30)), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(com.dranetix.av.R.dimen.qb_sp_16)), countText.length(), mainSizeText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainSizeText.setText(sp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23503, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no item or no listener the click does nothing, and the flag below stays unchanged.
        if (categoryItem != null && categoryItem.listener != null) {
            categoryItem.listener.onCardClick(categoryItem);
            // Set only after the listener has run.
            MainActivity.backFromOtherPage = true;
        }
    }
}
