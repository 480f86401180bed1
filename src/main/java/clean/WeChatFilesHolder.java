/*
 * Fills the WeChat files card by turning the junk item's file groups into at most three grid
 * tiles, then shows the total size. All photo groups are merged into one tile and all video groups
 * into another. Plain groups are taken first, in list order; the merged photo and video tiles only
 * fill slots left over. The item's timestamp holds the size seen at the last bind, and a drop
 * since then is added to the static cleanedTotal and played as a delete animation.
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
import com.clean.files.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeChatFilesHolder extends MainBaseViewHolder implements View.OnClickListener {

    /**
     * Serves as both the grid column count and the cap on tiles.
     */
    private final int spanCount = 3;
    private final TextView sizeView;
    private WeChatFilesItem data;
    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private TextView deleteSizeView;
    private TextView cleanedSizeView;
    private FrameLayout doneFrame;
    private LottieAnimationView doneAnimView;

    /**
     * Static, so one running total of freed bytes is shared by every WeChat card holder and kept
     * for the life of the process.
     */
    public static long cleanedTotal = 0;



    public WeChatFilesHolder(Context ctx, View v) {
        super(ctx, v);
        rootLayout = (LinearLayout) v.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        v.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView timeView = (TextView) v.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView titleView = (TextView) v.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeView = (TextView) v.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = (RecyclerView) v.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, spanCount));
        recyclerView.setAdapter(adapter);
        titleView.setText(context.getString(com.miletix.filesgo.R.string.string_we_chat_files));
        timeView.setVisibility(View.GONE);
        deleteSizeView = v.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimView = v.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = v.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeView = v.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        items.clear();
        if (item == null || !(item instanceof WeChatFilesItem)) return;
        this.data = (WeChatFilesItem) item;
        int count = 0;
        List<FileItem> list = getFileList(data.fileData);
        // New merge targets are made on each bind, so sizes from earlier binds never carry over.
        FileItem photoItem = new FileItem();
        FileItem videoItem = new FileItem();
        if (list != null) {
            for (FileItem i : list) {
                // Groups that are null, have no children or have no positive size are left out
                // entirely.
                if (i == null || i.children == null || i.children.size() == 0) continue;
                if (i.size <= 0) continue;
                i.state = 4;

                // photo categories are merged into one entry
                if (i.category == 131 ||
                        i.category == 142 ||
                        i.category == 141 ||
                        i.category == 150) {
                    // Photo groups 131, 142, 141 and 150 fold into one tile of category 150 whose
                    // size is the sum of the group sizes. For example, groups of 5 MB and 3 MB
                    // give an 8 MB tile.
                    photoItem.category = 150;
                    photoItem.size += i.size;
                    photoItem.state = 4;
                    if (photoItem.children == null) photoItem.children = new ArrayList<>();
                    List<FileItem> subItems = i.children;
                    if (subItems != null && subItems.size() > 0) {
                        Iterator<FileItem> it = subItems.iterator();
                        while (it.hasNext()) {
                            FileItem subItem = it.next();
                            // Files with zero or negative size are removed from the source group's
                            // own child list, not just skipped.
                            if (subItem.size <= 0) {
                                it.remove();
                                continue;
                            }
                            // The label records the source group: 131 gives CHAT_PHOTO, 142 gives
                            // CAPTURED_PHOTO, and 141 and 150 give SAVE_PHOTO.
                            subItem.label = i.category == 131 ? "CHAT_PHOTO" :
                                    i.category == 142 ? "CAPTURED_PHOTO" : "SAVE_PHOTO";
                        }
                    }
                    photoItem.children.addAll(subItems);
                    // Merged groups skip the cap check below, so they never use up a slot here.
                    continue;
                } else if (i.category == 138 ||
                        i.category == 140 ||
                        i.category == 139 ||
                        i.category == 151) {
                    // video categories are merged into one entry
                    videoItem.category = 151;
                    // Video groups 138, 140, 139 and 151 fold into one tile of category 151 in the
                    // same way.
                    videoItem.size += i.size;
                    videoItem.state = 4;
                    if (videoItem.children == null) videoItem.children = new ArrayList<>();
                    List<FileItem> subItems = i.children;
                    if (subItems != null && subItems.size() > 0) {
                        Iterator<FileItem> it = subItems.iterator();
                        while (it.hasNext()) {
                            FileItem subItem = it.next();
                            if (subItem.size <= 0) {
                                it.remove();
                                continue;
                            }
                            // 138 gives CHAT_VIDEO, 140 gives CAPTURED_VIDEO, and 139 and 151 give
                            // SAVE_VIDEO.
                            subItem.label = i.category == 138 ? "CHAT_VIDEO" :
                                    i.category == 140 ? "CAPTURED_VIDEO" : "SAVE_VIDEO";
                        }
                    }
                    videoItem.children.addAll(subItems);
                    continue;
                }

                // Once three plain tiles are taken the scan stops, so later photo or video groups
                // are neither merged nor modified.
                if (count >= spanCount) break;
                items.add(i);
                count++;
            }
        }
        // Photo has priority over video for free slots. For example, two plain tiles leave room
        // for the photo tile only.
        if (count < spanCount && photoItem.size > 0) {
            items.add(photoItem);
            count++;
        }
        if (count < spanCount && videoItem.size > 0) {
            items.add(videoItem);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (data.fileData != null) {
            sizeView.setText(SizeFormatter.formatSize(data.fileData.size));
            if (data.fileData != null) {
                sizeView.setText(SizeFormatter.formatSize(data.fileData.size));
                if (data.timestamp > 0) {
                    // tmp is the size drop since the last bind: 120 MB earlier and 80 MB now gives
                    // 40 MB freed. A size that grew or stayed the same plays no animation.
                    long tmp = data.timestamp - data.fileData.size;
                    if (tmp > 0) {
                        cleanedTotal = cleanedTotal + tmp;
                        playDeleteAnimation(tmp, doneAnimView, rootLayout, deleteSizeView, doneFrame,item.getViewType(), cleanedSizeView, cleanedTotal);
                    }
                    // The current size is recorded in every case, so the next bind compares
                    // against it.
                    data.timestamp = data.fileData.size;
                } else {
                    // A timestamp of 0 means no earlier size exists, so the first bind only
                    // records it.
                    data.timestamp = data.fileData.size;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.listener != null) {
            data.listener.onItemClick(data);
        }
    }
}
