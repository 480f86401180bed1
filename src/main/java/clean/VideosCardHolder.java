/*
 * Fills the videos card. bind shows up to four files from the item's data in a four-column grid,
 * tags the fourth with how many more exist, and shows the total size. Like the other cleaner
 * cards, it keeps the total seen at the previous bind in the item's timestamp field. When the
 * total drops, it plays the inherited delete animation and adds the drop to a running cleaned
 * total. Clicks on the root or the clean button go to the item's listener.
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

public class VideosCardHolder extends MainBaseViewHolder implements View.OnClickListener {

    private final TextView sizeText;
    private MainRecyclerView recyclerView;
    private ResidualItem videosItem;
    /**
     * Used both as the grid's column count and as the number of files shown.
     */
    private final int spanCount = 4;
    private LinearLayout rootLayout;
    private TextView cleanedSize;
    private long totalCleaned = 0;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView delSize;

    public VideosCardHolder(Context c, View itemView) {
        super(c, itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView lastTimeText = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView mainTitle = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(c, spanCount));
        recyclerView.setAdapter(adapter);
        mainTitle.setText(context.getString(com.miletix.filesgo.R.string.string_videos));
        lastTimeText.setVisibility(View.GONE);
        delSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = (LottieAnimationView) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = (FrameLayout) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        ScreenAnalytics.reportShow("Card Videos Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        items.clear();
        if (item == null || !(item instanceof ResidualItem)) {
            return;
        }
        videosItem = (ResidualItem) item;
        // A null list from getFileList leaves the grid empty, but the adapter is still updated
        // with the cleared list.
        List<FileItem> fileItems = getFileList(videosItem.data);
        if (fileItems != null) {
            int j = 0;
            for (FileItem _item : fileItems) {
                // Only the fourth cell (j == 3) carries extraCount. Example: 10 files show four
                // and give the fourth an extraCount of 6, while exactly 4 files give 0. The other
                // cells are set to 0 so that values left from an earlier bind of the same FileItem
                // objects do not remain.
                if (j >= spanCount) {
                    break;
                } else if (j == spanCount - 1) {
                    if (fileItems.size() > spanCount) {
                        _item.extraCount = fileItems.size() - spanCount;
                    } else {
                        _item.extraCount = 0;
                    }
                } else {
                    _item.extraCount = 0;
                }
                items.add(_item);
                j++;
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (videosItem.data != null) {
            sizeText.setText(SizeFormatter.format(videosItem.data.totalSize));
            if (videosItem.data != null) {
                sizeText.setText(SizeFormatter.format(videosItem.data.totalSize));
                // timestamp holds the previous total size, and zero means this is the first bind.
                // A drop from 1 GB to 600 MB adds 400 MB to totalCleaned and plays the animation;
                // a rise only updates the baseline.
                if (videosItem.timestamp > 0) {
                    long deleteSize = videosItem.timestamp - videosItem.data.totalSize;
                    if (deleteSize > 0) {
                        totalCleaned += deleteSize;
                        playDeleteAnimation(deleteSize, cleanDoneAnim, rootLayout, delSize, cleanDoneFrame, item.getViewType(), cleanedSize, totalCleaned);
                    }
                    videosItem.timestamp = videosItem.data.totalSize;
                } else {
                    videosItem.timestamp = videosItem.data.totalSize;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until an item with a listener has been bound.
        if (videosItem != null) {
            if (videosItem.listener != null) {
                videosItem.listener.onItemClick(videosItem);
            }
        }
    }
}
