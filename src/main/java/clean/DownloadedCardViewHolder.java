/*
 * Binds a card that previews up to four files from a LargeFilesItem's group in a four-column grid,
 * with the group's total size as its headline. Each bind rebuilds the inherited items list,
 * refreshes the inherited adapter, and checks whether the group shrank since the last bind. When
 * it has, the difference is added to cleanedTotal and animated through playDeleteAnimation, after
 * which the stored size becomes the new baseline. The root and the clean button both forward
 * clicks to the item's listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.List;

public class DownloadedCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {

    /**
     * Sets the grid's columns and caps how many files bind adds.
     */
    private final int spanCount = 4;

    private LinearLayout rootLayout;
    private LargeFilesItem cardData;
    private final TextView sizeText;

    private MainRecyclerView recyclerView;
    /**
     * Accumulates every animated drop for the life of this holder; bind never resets it.
     */
    private long cleanedTotal = 0;

    // anim
    private TextView delSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;

    private TextView cleanedSizeText;

    public DownloadedCardViewHolder(final Context context, final View view) {
        super(context, view);

        rootLayout = view.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        view.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);

        TextView lastTime = view.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView title = view.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = view.findViewById(com.miletix.filesgo.R.id.item_main_size);

        recyclerView = view.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);

        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_downloaded_files));
        lastTime.setVisibility(View.GONE);

        delSizeText = view.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = view.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = view.findViewById(com.miletix.filesgo.R.id.clean_done_frame);

        cleanedSizeText = view.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        ScreenAnalytics.logEvent("Card Downloaded Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(CleanItem item) {
        super.bind(item);

        // Unmatched items return here, before the list is cleared, so the grid keeps what it
        // showed last.
        if (item == null || !(item instanceof LargeFilesItem)) {
            return;
        }
        // Needed because the list object is reused; otherwise each bind would append to the
        // previous previews.
        items.clear();

        cardData = (LargeFilesItem) item;

        List<FileItem> filesData = getFileList(cardData.group);

        if (filesData != null) {
            int index = 0;
            for (FileItem fileItem : filesData) {
                if (index >= spanCount) {
                    break;
                }
                // The fourth cell is marked with how many files did not fit. Example: 7 files give
                // the fourth cell a moreCount of 3; earlier cells are set to 0.
                if (index == spanCount - 1 && filesData.size() > spanCount) {
                    fileItem.moreCount = filesData.size() - spanCount;
                } else {
                    fileItem.moreCount = 0;
                }
                items.add(fileItem);
                index++;
            }
        }


        // Always refreshed after rebuilding, so an empty or null file list clears the grid.
        adapter.setData(items);
        adapter.notifyDataSetChanged();

        if (cardData.group != null) {
            sizeText.setText(SizeFormatter.formatSize(cardData.group.size));
            // A positive difference from the previous size is the amount deleted. Example: 900
            // then 600 plays 300, and the baseline becomes 600.
            if (cardData.size > 0) {
                long delSize = cardData.size - cardData.group.size;
                if (delSize > 0) {
                    // The total handed to the animation includes all earlier drops, not only this
                    // one.
                    cleanedTotal += delSize;
                    playDeleteAnimation(delSize, doneAnimation, rootLayout, delSizeText, doneFrame, cardData.getType(), cleanedSizeText, cleanedTotal);
                }
                // Resetting the baseline here keeps a drop from being replayed on the next bind
                // and keeps growth from being animated.
                cardData.size = cardData.group.size;
            } else {
                // With no earlier size recorded (0 or less), the first bind just stores the
                // current size.
                cardData.size = cardData.group.size;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No effect until a LargeFilesItem with a listener has been bound.
        if (cardData != null && cardData.listener != null) {
            cardData.listener.onCardClick(cardData);
        }
    }
}
