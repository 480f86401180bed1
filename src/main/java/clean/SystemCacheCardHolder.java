/*
 * Fills the system cache card. bind takes the children of the item's first file entry, sorts them,
 * and shows up to six in a six-column grid, each marked with card type 8. It then shows the total
 * size and compares it with the total recorded at the previous bind in the item's timestamp field.
 * A drop plays the inherited delete animation and is added to a running cleaned total. Clicks on
 * the root or the clean button go to the item's listener.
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

public class SystemCacheCardHolder extends MainBaseViewHolder implements View.OnClickListener{
    private final TextView sizeText;
    private MainRecyclerView recyclerView;
    private LogItem systemCacheItem;
    private final int maxItems = 6;
    private boolean expanded = false;
    private LinearLayout rootLayout;
    private TextView cleanedSize;
    /**
     * Sum of every size drop seen by this holder. It is never reset.
     */
    private long totalCleaned = 0;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView delSize;

    public SystemCacheCardHolder(Context c, View itemView) {
        super(c, itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView lastTimeText = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView mainTitle = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(c, maxItems));
        recyclerView.setAdapter(adapter);
        mainTitle.setText(context.getString(com.miletix.filesgo.R.string.string_system_cache));
        lastTimeText.setVisibility(View.GONE);
        delSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = (LottieAnimationView) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = (FrameLayout) itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSize = (TextView) itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // Cleared before the type check, so a null or other item leaves the list empty.
        items.clear();
        if (item == null || !(item instanceof LogItem)) {
            return;
        }
        systemCacheItem = (LogItem) item;
        // With no data or no file entries, the grid and size text keep their previous content.
        if (systemCacheItem.data != null && systemCacheItem.data.files != null && systemCacheItem.data.files.size() >= 1) {
            List<FileItem> children = systemCacheItem.data.files.get(0).children;
            // Sorted before the first six are taken, so the grid shows the head of the sorted
            // order.
            FileListUtils.sortFiles(children);
            if(children != null){
                int j = 0;
                for (FileItem _item : children) {
                    if (j >= maxItems) {
                        break;
                    }
                    // Every shown child is tagged with card type 8 before it goes to the shared
                    // adapter.
                    _item.cardType = 8;
                    items.add(_item);
                    j++;
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (systemCacheItem.data != null) {
                sizeText.setText(SizeFormatter.format(systemCacheItem.data.totalSize));
                if (systemCacheItem.data != null) {
                    sizeText.setText(SizeFormatter.format(systemCacheItem.data.totalSize));
                    // timestamp stores the last recorded total size, not a time; zero means
                    // nothing has been recorded yet. Example: recorded 800 MB and now 300 MB adds
                    // 500 MB to totalCleaned and plays the animation, then 300 MB is recorded.
                    if (systemCacheItem.timestamp > 0) {
                        long deleteSize = systemCacheItem.timestamp - systemCacheItem.data.totalSize;
                        if (deleteSize > 0) {
                            totalCleaned += deleteSize;
                            playDeleteAnimation(deleteSize, cleanDoneAnim, rootLayout, delSize, cleanDoneFrame, item.getViewType(), cleanedSize, totalCleaned);
                        }
                        // Recorded in both branches, so a rise in size only moves the baseline,
                        // with no animation.
                        systemCacheItem.timestamp = systemCacheItem.data.totalSize;
                    } else {
                        systemCacheItem.timestamp = systemCacheItem.data.totalSize;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (systemCacheItem != null) {
            if (systemCacheItem.listener != null) {
                systemCacheItem.listener.onItemClick(systemCacheItem);
            }
        }
    }
}
