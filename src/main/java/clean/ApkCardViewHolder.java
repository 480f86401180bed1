/*
 * Shows the APK-files card. The constructor wires the title, the size text and a four-column
 * preview grid, backed by the adapter and items list from MainBaseViewHolder. bind refills items
 * with at most four FileItems from getFileList and shows the total size. It then compares that
 * size with the one stored on the item at the previous bind to play the deletion animation. Clicks
 * on the root or the clean button go to the item's listener.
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

public class ApkCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ApkFileItem apkItem;

    /**
     * Sets both the grid's column count and the most preview tiles that bind adds.
     */
    private final int spanCount = 4;
    private final TextView sizeText;

    private MainRecyclerView recyclerView;
    private boolean debug = false;
    private TextView deleteSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;
    /**
     * Kept per holder, not per item. It grows with every drop this holder sees and is passed to
     * playDeleteAnimation as the running cleaned total.
     */
    private long cleanedTotal = 0;
    private TextView cleanedSizeText;

    public ApkCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(ApkCardViewHolder.this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView lastTime = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);

        TextView title = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        title.setText(com.miletix.filesgo.R.string.junk_apk);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        recyclerView.setAdapter(adapter);
        lastTime.setVisibility(View.GONE);
        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        // Runs once per created holder, so the show event does not repeat on rebind.
        ScreenAnalytics.logShow("Card APK Files", "Card", "HomePage");
    }
    @Override
    public void bind(CardItem item) {
        super.bind(item);
        if(item == null){
            return;
        }
        // Any other card type leaves the previous tiles and texts on screen.
        if(! (item instanceof ApkFileItem)){
            return;
        }

        // Cleared only after the type checks, so the list is rebuilt from scratch for this item.
        this.items.clear();

        this.apkItem = (ApkFileItem)item;

        List<FileItem> fileItems = getFileList(this.apkItem.apkInfo);

        if(fileItems != null){
            int i = 0;
            for (FileItem fileItem : fileItems){
                if(i >= spanCount){
                    break;
                }
                // Example: 10 files fill tiles 0 to 3, and tile 3 gets moreCount 6. With exactly 4
                // files every tile gets 0. The reset matters because the same FileItem may still
                // carry a count from an earlier bind.
                if(i == spanCount-1 && fileItems.size()>spanCount){
                    fileItem.moreCount = fileItems.size()-spanCount;
                }else {
                    fileItem.moreCount = 0;
                }
                this.items.add(fileItem);
                i++;
            }
        }
        if (debug){
            Log.d("MainApkViewHolder", ":"+" mlist"+ items.size());
        }
        adapter.setData(items);
        adapter.notifyDataSetChanged();

        // With no apkInfo, the size text and the stored baseline keep their old values.
        if(this.apkItem.apkInfo != null){
            sizeText.setText(SizeFormatter.formatSize(this
                    .apkItem.apkInfo.size));

            if (this.apkItem.apkInfo != null){

                sizeText.setText(SizeFormatter.formatSize(apkItem.apkInfo.size));

                // timestamp holds the size seen at the last bind, not a time. Example: 500 MB
                // before and 200 MB now plays the animation for 300 MB and stores 200 MB.
                if (this.apkItem.timestamp> 0){
                    long deleteSize = this.apkItem.timestamp -apkItem.apkInfo.size;
                    // A size that grew or stayed equal plays nothing, but the baseline below is
                    // still updated.
                    if (deleteSize > 0){
                        cleanedTotal += deleteSize;
                        playDeleteAnimation(deleteSize,
                                doneAnimation, rootLayout, deleteSizeText,
                                doneFrame, item.getCardId(),cleanedSizeText,cleanedTotal);
                    }
                    this.apkItem.timestamp = this.apkItem.apkInfo.size;
                }else {
                    // The first bind only records the baseline. A size of 0 leaves timestamp at 0,
                    // so the next bind is again treated as the first.
                    this.apkItem.timestamp = this.apkItem.apkInfo.size;
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Does nothing until a bind has stored an ApkFileItem.
        if(this.apkItem != null){
            if(this.apkItem.listener != null){
                this.apkItem.listener.onItemClick(apkItem);
            }
        }
    }
}
