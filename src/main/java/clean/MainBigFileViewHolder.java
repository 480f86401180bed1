/*
 * Binds the large-files card on the home page: it shows up to four files from the item's group in
 * a four-column grid, the group's total size, and a title set once in the constructor. On each
 * bind it compares the group's current total with the size stored on the item. A drop plays the
 * base class's clean-done animation and adds to a total kept for the life of the holder. Taps on
 * the card root or its clean button pass the item to its listener.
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

public class MainBigFileViewHolder  extends MainBaseViewHolder implements  View.OnClickListener {

    private LinearLayout rootView;
    private MainRecyclerView recyclerView;
    private VideoCleanItem bigFileData;
    private final TextView sizeText;
    /**
     * Serves as both the grid's column count and the maximum number of files shown.
     */
    private final int spanCount  = 4;

    private TextView deletedSizeText;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedItemSize;

    private LottieAnimationView cleanDoneAnim;

    /**
     * Sum of every drop seen by this holder; it is reset only in the constructor and is passed as
     * the running total to playDeleteAnimation.
     */
    private long cleanedTotal = 0;
    private boolean debug = false;

    public MainBigFileViewHolder(Context context, View itemView) {
        super(context,itemView);
        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView timeText =itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView titleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        titleText.setText(context.getString(com.miletix.filesgo.R.string.string_large_files));
        timeText.setVisibility(View.GONE);

        deletedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);

        cleanedItemSize = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        cleanedTotal = 0;
        // Logged once per holder creation, not once per bind.
        ScreenAnalytics.logEvent(
                "Card Large Files", "Card", "HomePage"
        );
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);
        // Items of any other type leave the card exactly as it was.
        if (item != null && item instanceof VideoCleanItem) {
            items.clear();
            bigFileData = (VideoCleanItem) item;
            List<FileItem> bigFileList = getFileList(bigFileData.group);
            if (bigFileList != null) {
                int size = 0;
                // Takes at most spanCount files. With 10 files, the fourth cell gets moreCount 10
                // - 4 = 6. With exactly 4 files every cell gets 0. Other cells are set to 0
                // explicitly because FileItem objects can carry a count from an earlier bind.
                for (FileItem fileItem : bigFileList) {
                    if (size >= spanCount) {
                        break;
                    }
                    if (size == (spanCount - 1) && bigFileList.size() > spanCount) {
                        fileItem.moreCount = bigFileList.size() - spanCount;
                    } else {
                        fileItem.moreCount = 0;
                    }
                    items.add(fileItem);
                    size++;
                }
            }
            if (debug) {
                Log.d("MainBigFileViewHolder", ": mlist" + items.size());
            }
            // items is the same list the adapter was built with, so this re-points it at the
            // refilled contents before the full refresh.
            adapter.setData(items);
            adapter.notifyDataSetChanged();
            if (bigFileData.group != null) {
                sizeText.setText(SizeFormatter.formatSize(bigFileData.group.totalSize));
                if (bigFileData.group != null) {
                    sizeText.setText(SizeFormatter.formatSize(bigFileData.group.totalSize));
                    long deleteSize = 0;
                    // timestamp holds the total size seen at the last bind. A drop from 500 MB to
                    // 300 MB plays the animation for 200 MB and stores 300 MB. If the size grew,
                    // nothing plays and the new size is stored. A value of 0 or less means there
                    // is no earlier size, so the current one is only recorded.
                    if (bigFileData.size > 0) {
                        deleteSize = bigFileData.size - bigFileData.group.totalSize;
                        if (deleteSize > 0) {
                            cleanedTotal += deleteSize;
                            // Two binds that drop by 200 MB and then 100 MB play 200 MB and then
                            // 100 MB, with totals shown of 200 MB and 300 MB.
                            playDeleteAnimation(deleteSize,cleanDoneAnim,rootView,deletedSizeText,cleanDoneFrame, item.getType(), cleanedItemSize, cleanedTotal);
                        }
                        bigFileData.size = bigFileData.group.totalSize;
                    } else {
                        bigFileData.size = bigFileData.group.totalSize;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No click action until a bind has stored an item with a listener.
        if (bigFileData != null && bigFileData.listener != null) {
            bigFileData.listener.onItemClick(bigFileData);
        }
    }
}
