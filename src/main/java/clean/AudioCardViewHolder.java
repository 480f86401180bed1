/*
 * Shows the audio card, built like the APK card. It has a four-column preview grid backed by the
 * inherited adapter and items list, a total-size line, and a deletion animation driven by the size
 * stored on the item at the previous bind. It also sets the running cleaned-total text on every
 * bind, not only when a drop is found. Clicks on the root or the clean button reach the
 * MediaCardItem's listener.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.List;

public class AudioCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {
    private LinearLayout rootLayout;

    private MediaCardItem audioItem;

    /**
     * Used both as the column count and as the cap on preview tiles.
     */
    private final int spanCount = 4;
    private final TextView sizeText;
    private MainRecyclerView recyclerView;
    private boolean debug = false;
    private TextView deleteSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;
    /**
     * Accumulates over the holder's life across every item it binds, so a recycled holder keeps
     * showing the sum.
     */
    private long cleanedTotal = 0;
    private TextView cleanedSizeText;
    public AudioCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(AudioCardViewHolder.this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView lastTime = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);

        TextView title = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        recyclerView.setAdapter(adapter);
        // Reads the context field held by the base class.
        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_audios));
        lastTime.setVisibility(View.GONE);
        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        // Logged once per holder creation.
        StatsLogger.logShow("Card Audio Cleaner", "Card", "HomePage");
    }
    @Override
    public void bind(CardItem item) {
        super.bind(item);
        if(item == null){
            return;
        }
        if(!(item instanceof MediaCardItem)){
            return;
        }

        // Emptied after the type checks, so a card of another type leaves the old tiles in place.
        this.items.clear();

        this.audioItem = (MediaCardItem)item;

        List<FileItem> fileItems = getFileList(this.audioItem.dataInfo);

        if(fileItems != null){
            int i = 0;
            for (FileItem fileItem : fileItems){
                if(i >= spanCount){
                    break;
                }
                // Example: 5 files give 4 tiles, and the fourth shows moreCount 1. 3 files give 3
                // tiles, each with 0.
                if(i == spanCount-1 && fileItems.size()>spanCount){
                    fileItem.moreCount = fileItems.size()-spanCount;
                }else {
                    fileItem.moreCount = 0;
                }
                this.items.add(fileItem);
                if (debug){
                    Log.d("MainAudioViewHolder",
                            ":"+" listItemForRubbish"+fileItem.getName());
                }
                i++;

            }
        }
        if (debug){
            Log.d("MainAudioViewHolder", "mList: "+items.size());
        }
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        // Shows the total from before this bind. A drop found below is handed to
        // playDeleteAnimation together with this text view and the new total. The first two parts
        // returned by formatSizeParts are joined with no separator. A total of 0 hides the text,
        // as on a fresh holder.
        if (cleanedTotal >0){
            String[] deleteStrs =
                    SizeFormatter.formatSizeParts(cleanedTotal);
            cleanedSizeText.setText(deleteStrs[0]+deleteStrs[1]);
            cleanedSizeText.setVisibility(View.VISIBLE);
        }else {
            cleanedSizeText.setVisibility(View.GONE);
        }
        // Without dataInfo, the size text and the baseline keep their previous values.
        if(this.audioItem.dataInfo != null){
            sizeText.setText(SizeFormatter.formatSize(this
                    .audioItem.dataInfo.size));
            // timestamp holds the previous size. Example: 80 MB before and 50 MB now animates 30
            // MB and stores 50 MB.
            if (this.audioItem.timestamp> 0){
                long deleteSize = this.audioItem.timestamp -audioItem.dataInfo.size;
                // Only a drop counts. An equal or larger size skips the animation but still resets
                // the baseline.
                if (deleteSize > 0){
                    cleanedTotal += deleteSize;
                    playDeleteAnimation(deleteSize,
                            doneAnimation, rootLayout, deleteSizeText,
                            doneFrame, item.getCardId(),cleanedSizeText,cleanedTotal);
                }
                this.audioItem.timestamp = this.audioItem.dataInfo.size;
            }else {
                // A first bind just records the size. A size of 0 keeps the card in this
                // first-bind state.
                this.audioItem.timestamp = this.audioItem.dataInfo.size;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored until a MediaCardItem has been bound.
        if(this.audioItem != null){
            if(this.audioItem.listener != null){
                this.audioItem.listener.onItemClick(this.audioItem);
            }
        }
    }
}
