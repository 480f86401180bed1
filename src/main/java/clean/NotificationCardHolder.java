/*
 * Renders the notification cleaner card. When notification access is granted, bind swaps the
 * content view for a finished view. Otherwise it shows up to six of the item's children in a
 * six-column grid, with a headline giving the child count in which the number is drawn larger than
 * the rest. Clicks on the content, the finished view or the action button all go to the item's
 * listener and then set MainActivity.sShowingNotificationTip.
 */
package clean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationCardHolder extends MainBaseViewHolder implements View.OnClickListener {

    private ListContainerItem notificationItem;
    private TextView mainTitle;
    private TextView mainSize;
    private MainRecyclerView recyclerView;
    private ImageView iconView;
    private TextView lastTime;
    private TextView actionButton;
    private View finishRoot;
    private LinearLayout contentRoot;
    private boolean expanded = false;
    private ImageView cardBackground;
    private TextView cleanedSize;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    /**
     * Used both as the grid's column count and as the cap on how many children are shown.
     */
    private final int maxItems = 6;
    private List<CardItem> notifyItems = new ArrayList<>();
    /**
     * Kept from the constructor argument and used for the access checks and string lookups.
     */
    private Context cardContext;
    private TextView delSize;

    public NotificationCardHolder(Context c, View itemView) {
        super(c, itemView);
        cardContext = c;
        contentRoot = (LinearLayout) itemView.findViewById(R.id.root);
        finishRoot = itemView.findViewById(com.miletix.filesgo.R.id.finish_root);
        contentRoot.setOnClickListener(this);
        finishRoot.setOnClickListener(this);
        actionButton = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        actionButton.setOnClickListener(this);
        iconView = (ImageView) itemView.findViewById(com.nox.R.id.icon);
        lastTime = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        mainTitle = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        mainSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        cardBackground = (ImageView) itemView.findViewById(com.miletix.filesgo.R.id.permission_card_bg);
        recyclerView.setLayoutManager(new GridLayoutManager(c, maxItems));
        recyclerView.setAdapter(adapter);
        delSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = (LottieAnimationView) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = (FrameLayout) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);

        ScreenAnalytics.reportShow("Card Notification Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // A null or other item type returns before anything in this method is reset, so the card
        // keeps what it showed before.
        if (item == null || !(item instanceof ListContainerItem)) {
            return;
        }
        notificationItem = (ListContainerItem) item;
        // Both the listener check and the enabled check must pass to show the finished view. If
        // either fails, the cleaning content is shown.
        if (NotificationAccess.isListenerEnabled(cardContext)) {
            if (NotificationAccess.isEnabled(cardContext)) {
                contentRoot.setVisibility(View.GONE);
                finishRoot.setVisibility(View.VISIBLE);
                return;
            }
        }
        contentRoot.setVisibility(View.VISIBLE);
        finishRoot.setVisibility(View.GONE);
        notifyItems.clear();
        // Takes the first maxItems children. Example: 9 children show indexes 0 to 5, and 4
        // children show all 4. Each child must be a CacheItem2 or the cast throws.
        if (notificationItem.children.size() > maxItems) {
            for (int i = 0; i < maxItems; i++) {
                CacheItem2 _item = (CacheItem2) notificationItem.children.get(i);
                notifyItems.add(_item);
            }
        } else {
            for (int i = 0; i < notificationItem.children.size(); i++) {
                CacheItem2 _item = (CacheItem2) notificationItem.children.get(i);
                notifyItems.add(_item);
            }
        }
        actionButton.setText(cardContext.getString(com.miletix.filesgo.R.string.string_clean_now));
        adapter.setItems(notifyItems);
        adapter.notifyDataSetChanged();
        lastTime.setVisibility(View.GONE);
        cardBackground.setVisibility(View.GONE);
        // Uses the full child count, not the number shown, so 9 children read as 9 apps while only
        // 6 cells appear.
        String xApps = String.format(Locale.US, cardContext.getString(com.miletix.filesgo.R.string.string_x_apps_have_sent_notifications), "" + notificationItem.children.size());
        mainSize.setText(xApps);
        // Built from the view's text after the first setText, so the span offsets index into the
        // formatted string.
        Spannable WordtoSpan = new SpannableString(mainSize.getText());
        String appsSize = "" + notificationItem.children.size();
        // The 30sp span covers as many leading characters as the count has digits, then 16sp
        // covers the rest. Example: 12 apps puts characters 0 and 1 at 30sp. This lines up with
        // the number only when the formatted string starts with it.
        WordtoSpan.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(R.dimen.qb_sp_30)), 0, appsSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(R.dimen.qb_sp_16)), appsSize.length(), mainSize.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainSize.setText(WordtoSpan);
    }

    @Override
    public void onClick(View v) {
        if (notificationItem != null) {
            if (notificationItem.listener != null) {
                notificationItem.listener.onItemClick(notificationItem);
                // Set only after a listener has handled the click.
                MainActivity.sShowingNotificationTip = true;
            }
        }
    }
}
