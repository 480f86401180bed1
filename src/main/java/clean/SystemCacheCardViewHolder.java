/*
 * Fills the home-page system-cache card from an ObsoleteFilesItem's file group. bind collects the
 * group's files, shows up to six in a six-column grid through the inherited adapter, and prints
 * the group's total size. It keeps the last seen total in the item's size field. When a rebind
 * sees a smaller total, it plays the inherited delete animation with the drop and a running sum
 * kept in lastSize. Clicks on the card or its clean button go to the bound item's listener.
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

public class SystemCacheCardViewHolder extends MainCardViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout rootLayout;
    private MainRecyclerView itemRecyclerView;
    private ObsoleteFilesItem cardModel;

    private final TextView mainSizeText;

    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedSizeText;
    private TextView deleteSizeText;

    private boolean hasLoaded = false;

    /**
     * Caps the preview at six tiles, one per column of the grid set up in the constructor.
     */
    final private int maxItems = 6;

    /**
     * Running sum of all drops seen by this holder, passed to the animation beside the single
     * drop; nothing here resets it.
     */
    private long lastSize = 0L;

    public SystemCacheCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        // The clean button and the card root share one click handler, so both report the same card
        // click.
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);

        TextView lastTimeText = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView mainTitleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        mainSizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        itemRecyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);

        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        itemRecyclerView.setAdapter(adapter);
        // The title and the hidden last-time text are set once here; bind only changes the list
        // and the size.
        mainTitleText.setText(this.context.getString(com.miletix.filesgo.R.string.string_system_cache));
        lastTimeText.setVisibility(View.GONE);

        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);

        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);

    }

    @Override
    public void bind(CleanItem cardModel) {
        if (PatchProxy.proxy(new Object[]{cardModel}, this, changeQuickRedirect, false, 23563, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(cardModel);
        // Cleared before the type check, so the inherited list starts empty on every bind and is
        // refilled only for an ObsoleteFilesItem with files.
        items.clear();
        if (cardModel != null && cardModel instanceof ObsoleteFilesItem) {
            this.cardModel = (ObsoleteFilesItem) cardModel;

            // A null or empty group skips the whole update, including the size text and the
            // size baseline.
            if (this.cardModel.group != null && this.cardModel.group.items != null && this.cardModel.group.items.size() >= 1) {
                // A null result leaves the list empty, and the adapter is still refreshed, with no
                // tiles.
                List<FileListItem> listItems = collectFiles(this.cardModel.group);
                if (listItems != null) {
                    int count = 0;
                    for (FileListItem item : listItems) {
                        if (count < maxItems) {
                            // Hides each tile's decoration in this card; the change is made on the
                            // item object itself.
                            item.decorVisibility = View.GONE;
                            items.add(item);
                        } else {
                            // Example: 9 files give 6 tiles; count reaches 6 and the loop breaks
                            // before the seventh.
                            break;
                        }
                        count++;
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                if (this.cardModel.group != null) {
                    // The headline shows the group's full total, not the size of the tiles shown.
                    mainSizeText.setText(SizeFormatter.formatSize(this.cardModel.group.totalSize));

                    if (this.cardModel.group != null) {
                        mainSizeText.setText(SizeFormatter.formatSize(this.cardModel.group.totalSize));

                        // a drop in size since the last bind means files were cleaned
                        if (this.cardModel.size > 0) {
                            // Example: stored size 500 MB and new total 300 MB give delSize 200
                            // MB. lastSize keeps adding across binds, so a later 50 MB drop makes
                            // it 250 MB. If the total grows, size takes the new total, and the next
                            // drop is measured from it.
                            long delSize = this.cardModel.size - this.cardModel.group.totalSize;
                            if (delSize > 0) {
                                lastSize += delSize;
                                // The single drop and the running sum go to the inherited
                                // animation, together with this card's views and type.
                                playDeleteAnimation(delSize, cleanDoneAnim, rootLayout, deleteSizeText, cleanDoneFrame, cardModel.getCardType(), cleanedSizeText, lastSize);
                            }
                            this.cardModel.size = this.cardModel.group.totalSize;
                        } else {
                            // A size of 0 means no baseline yet, so the first bind with files only
                            // records the total and plays no animation.
                            this.cardModel.size = this.cardModel.group.totalSize;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23564, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks before the first matching bind, or with no listener set, do nothing.
        if (cardModel != null && cardModel.listener != null) {
            cardModel.listener.onCardClick(cardModel);
        }
    }
}
