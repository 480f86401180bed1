/*
 * Home card that shows up to three entries from a WhatsAppCleanItem's file group in a three-column
 * grid and logs a show event when it is created. bind turns the group into list entries through
 * prepareItems and keeps the first three non-empty ones unmerged. It then compares the item's
 * stored size with the group's new total. A drop is added to a shared running total and triggers
 * the delete animation; otherwise the running total is shown as text. A click on the card or its
 * clean button forwards the bound item to its listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.List;

public class WhatsAppCleanCard extends BaseCleanCard implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it sums freed bytes across every WhatsApp card instance; nothing shown here
     * resets it.
     */
    public static long totalCleanedSize;
    private WhatsAppCleanItem whatsappItem;
    private final int maxDisplayCount = 3;
    private LinearLayout rootLayout;
    private final TextView mainSizeView;
    private RecyclerView itemRecyclerView;
    private TextView deleteSizeView;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedItemSizeView;

    public WhatsAppCleanCard(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView cleanTimeView = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView titleView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        mainSizeView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        itemRecyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, maxDisplayCount));
        itemRecyclerView.setAdapter(this.adapter);
        titleView.setText(this.context.getString(com.miletix.filesgo.R.string.string_whatsapp_files));
        cleanTimeView.setVisibility(View.GONE);
        deleteSizeView = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedItemSizeView = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        // Logged once per card construction, not once per bind.
        ScreenAnalytics.logShow("Card WhatsApp Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem model) {
        // When a Robust hot patch is registered for this method, PatchProxy runs it and reports
        // isSupported, so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 23521, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(model);
        // Cleared before the type check, so binding null or another item type leaves the grid's
        // backing list empty.
        items.clear();
        if (model == null || !(model instanceof WhatsAppCleanItem)) {
            return;
        }
        whatsappItem = (WhatsAppCleanItem) model;
        List<FileListItem> fileListItems = prepareItems(whatsappItem.group);
        int count = 0;
        if (fileListItems != null) {
            for (FileListItem listItem : fileListItems) {
                // Only a size of exactly 0 is skipped here, so an entry with a negative size would
                // still be shown.
                if (listItem == null || listItem.children == null || listItem.children.size() == 0 || listItem.size == 0) {
                    continue;
                }

                listItem.displayType = 4;
                // Checked after displayType is set, so a fourth qualifying entry is marked 4 but
                // not added before the loop stops.
                if (count >= maxDisplayCount) {
                    break;
                }

                items.add(listItem);
                count++;
            }
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (whatsappItem.group != null) {
            mainSizeView.setText(SizeFormatter.formatSize(whatsappItem.group.totalSize));
            if (whatsappItem.group != null) {
                mainSizeView.setText(SizeFormatter.formatSize(whatsappItem.group.totalSize));
                // A stored size of 0 means no total has been recorded yet, so the first bind only
                // stores the group total.
                if (whatsappItem.size > 0) {
                    // Example: a stored 80 MB and a new total of 60 MB give 20 MB freed, which is
                    // added to the running total and animated.
                    long deleteSize = whatsappItem.size - whatsappItem.group.totalSize;
                    if (deleteSize > 0) {
                        totalCleanedSize += deleteSize;
                        playDeleteAnimation(deleteSize, cleanDoneAnim, rootLayout,
                                deleteSizeView, cleanDoneFrame, model.getType(),
                                cleanedItemSizeView, totalCleanedSize);
                        whatsappItem.size = whatsappItem.group.totalSize;
                    }else{
                        // No drop since the last bind, so the running total is shown as text
                        // instead of being animated.
                        whatsappItem.size = whatsappItem.group.totalSize;
                        cleanedItemSizeView.setVisibility(View.VISIBLE);
                        String[] sizeParts = SizeFormatter.formatSizeParts(totalCleanedSize);
                        // Joins the formatted number part and the unit part with no separator.
                        cleanedItemSizeView.setText(sizeParts[0] + sizeParts[1]);
                    }
                } else {
                    // Updated on every path, so each bind compares against the previous bind's
                    // group total.
                    whatsappItem.size = whatsappItem.group.totalSize;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23522, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until a WhatsAppCleanItem with a listener has been bound.
        if (whatsappItem != null && whatsappItem.listener != null) {
            whatsappItem.listener.onItemClick(whatsappItem);
        }
    }
}
