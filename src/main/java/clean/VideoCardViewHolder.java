/*
 * Fills the home-page video card from an ObsoleteVideoItem's group. bind shows up to four videos
 * in a four-column grid through the inherited adapter, marks the last tile with how many videos
 * are left out, and prints the group's total size. The item's size field holds the total from the
 * previous bind. A smaller new total plays the inherited delete animation with the drop and the
 * sum kept in totalCleaned. A show event is logged when the holder is created, and clicks go to
 * the bound item's listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.ui.main.MainRecyclerView;
import com.kwad.sdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.List;

public class VideoCardViewHolder extends MainCardViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout rootLayout;
    private final TextView sizeText;
    private MainRecyclerView itemRecyclerView;
    private ObsoleteVideoItem cardModel;

    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedSizeText;
    private TextView deleteSizeText;

    /**
     * Sum of every drop seen by this holder; nothing here resets it, so the animation gets both
     * the newest drop and the sum.
     */
    private long totalCleaned = 0L;

    /**
     * Four tiles, one per column of the grid set in the constructor.
     */
    final private int maxItems = 4;

    public VideoCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        // The clean button and the card root share one click handler, so both report the same card
        // click.
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);

        TextView lastTimeText = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView mainTitleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        itemRecyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);

        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        itemRecyclerView.setAdapter(adapter);
        mainTitleText.setText(this.context.getString(com.miletix.filesgo.R.string.string_videos));
        lastTimeText.setVisibility(View.GONE);

        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);

        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);

        ScreenAnalytics.logShow("Card Videos Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem cardModel) {
        if (PatchProxy.proxy(new Object[]{cardModel}, this, changeQuickRedirect, false, 23493, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(cardModel);
        // Emptied on every bind, so tiles from the previous item never mix with the new ones.
        items.clear();
        if (cardModel != null && cardModel instanceof ObsoleteVideoItem) {
            this.cardModel = (ObsoleteVideoItem) cardModel;

            List<FileListItem> listItems = collectFiles(this.cardModel.group);
            if (listItems != null) {
                int count = 0;
                for (FileListItem item : listItems) {
                    if (count < maxItems) {
                        // the last tile carries the number of videos not shown
                        if (count == maxItems - 1 && listItems.size() > maxItems) {
                            item.moreCount = listItems.size() - maxItems;
                        } else {
                            // Every shown tile gets a value, so a count left on an item object
                            // from an earlier bind is overwritten.
                            item.moreCount = 0;
                        }
                        items.add(item);
                    } else {
                        break;
                    }
                    count++;
                }
            }
            // A null list still reaches this refresh, leaving the grid empty.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            if (this.cardModel.group != null) {
                sizeText.setText(SizeFormatter.formatSize(this.cardModel.group.totalSize));

                if (this.cardModel.group != null) {
                    sizeText.setText(SizeFormatter.formatSize(this.cardModel.group.totalSize));

                    // Example: a stored 120 MB and a new total of 80 MB give a 40 MB drop, so
                    // totalCleaned grows by 40 MB and the animation runs. A growing total plays
                    // nothing and becomes the new baseline.
                    if (this.cardModel.size > 0) {
                        long delSize = this.cardModel.size - this.cardModel.group.totalSize;
                        if (delSize > 0) {
                            totalCleaned += delSize;
                            playDeleteAnimation(delSize, cleanDoneAnim, rootLayout, deleteSizeText, cleanDoneFrame, cardModel.getCardType(), cleanedSizeText, totalCleaned);
                        }
                        this.cardModel.size = this.cardModel.group.totalSize;
                    } else {
                        // A size of 0 means no earlier total, so the first bind only records the
                        // current one.
                        this.cardModel.size = this.cardModel.group.totalSize;
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23494, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks before the first matching bind, or with no listener set, do nothing.
        if (cardModel != null && cardModel.listener != null) {
            cardModel.listener.onCardClick(cardModel);
        }
    }
}
