/*
 * Home card that shows up to three entries from a WeChatCleanItem's file group in a three-column
 * grid. bind turns the group into list entries through prepareItems. Photo-type entries are merged
 * into one photo entry and video-type entries into one video entry; other entries are shown
 * directly, and the merged entries fill the remaining slots. bind also compares the item's stored
 * size with the group's new total. A drop counts as freed space: it is added to a shared running
 * total and triggers the delete animation. A click anywhere on the card or its clean button
 * forwards the bound item to its listener.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeChatCleanCard extends BaseCleanCard implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it sums freed bytes across every WeChat card instance; nothing shown here resets
     * it.
     */
    public static long totalCleanedSize;
    private WeChatCleanItem wechatItem;
    private final int maxDisplayCount = 3;
    private LinearLayout rootLayout;
    private final TextView mainSizeView;
    private RecyclerView itemRecyclerView;
    private TextView deleteSizeView;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedItemSizeView;

    public WeChatCleanCard(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView cleanTimeView = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView titleView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        mainSizeView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        itemRecyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        // The grid has as many columns as the display limit, so the three allowed entries fit in
        // one row.
        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, maxDisplayCount));
        itemRecyclerView.setAdapter(this.adapter);
        titleView.setText(this.context.getString(com.miletix.filesgo.R.string.string_we_chat_files));
        cleanTimeView.setVisibility(View.GONE);
        deleteSizeView = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedItemSizeView = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }

    @Override
    public void bind(CleanItem model) {
        // When a Robust hot patch is registered for this method, PatchProxy runs it and reports
        // isSupported, so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 23565, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(model);
        // Cleared before the type check, so binding null or another item type leaves the grid's
        // backing list empty.
        items.clear();
        if (model == null || !(model instanceof WeChatCleanItem)) {
            return;
        }

        wechatItem = (WeChatCleanItem) model;
        List<FileListItem> fileListItems = prepareItems(wechatItem.group);
        int count = 0;
        // Fresh accumulators on each bind; one is added only if it ends with a positive size.
        FileListItem photoItem = new FileListItem();
        FileListItem videoItem = new FileListItem();
        if (fileListItems != null) {
            for (FileListItem listItem : fileListItems) {
                // Skips entries with no children or a non-positive size, so they are neither shown
                // nor merged.
                if (listItem == null || listItem.children == null || listItem.children.size() == 0 || listItem.size <= 0) {
                    continue;
                }

                listItem.displayType = 4;
                // Types 131, 142, 141 and 150 all merge into the single photo entry of type 150.
                if (listItem.type == 131 ||
                        listItem.type == 142 ||
                        listItem.type == 141 ||
                        listItem.type == 150) {
                    photoItem.type = 150;
                    // Adds the parent entry's size, not the children's, so removing zero-size
                    // children below does not lower the total; for example, parents of 10 MB and 5
                    // MB give 15 MB.
                    photoItem.size = photoItem.size + listItem.size;
                    photoItem.displayType = 4;
                    if (photoItem.children == null) {
                        photoItem.children = new ArrayList<>();
                    }

                    List<FileListItem> subItems = listItem.children;
                    if (subItems != null && subItems.size() > 0) {
                        //子项的大小处理
                        Iterator<FileListItem> iterator = subItems.iterator();
                        while (iterator.hasNext()) {
                            FileListItem item = iterator.next();
                            // Removes zero-size children from the source entry's own list, so the
                            // group's entries are changed in place.
                            if (item.size <= 0) {
                                iterator.remove();
                                continue;
                            }
                            // Type 131 gives CHAT_PHOTO, 142 gives CAPTURED_PHOTO, and 141 or 150
                            // give SAVE_PHOTO.
                            item.category = listItem.type == 131 ? "CHAT_PHOTO" : listItem.type == 142 ? "CAPTURED_PHOTO" : "SAVE_PHOTO";
                        }
                    }

                    photoItem.children.addAll(subItems);
                } else if (listItem.type == 138 || listItem.type == 140
                        || listItem.type == 139 || listItem.type == 151) {

                    // Types 138, 140, 139 and 151 all merge into the single video entry of type
                    // 151.
                    videoItem.type = 151;
                    videoItem.size = videoItem.size + listItem.size;
                    videoItem.displayType = 4;
                    if (videoItem.children == null) {
                        videoItem.children = new ArrayList<>();
                    }

                    List<FileListItem> subItems = listItem.children;
                    if (subItems != null && subItems.size() > 0) {
                        Iterator<FileListItem> iterator = subItems.iterator();
                        while (iterator.hasNext()) {
                            FileListItem item = iterator.next();
                            if (item.size <= 0) {
                                iterator.remove();
                                continue;
                            }
                            // Type 138 gives CHAT_VIDEO, 140 gives CAPTURED_VIDEO, and 139 or 151
                            // give SAVE_VIDEO.
                            item.category = listItem.type == 138 ? "CHAT_VIDEO" : listItem.type == 140 ? "CAPTURED_VIDEO" : "SAVE_VIDEO";
                        }
                    }

                    videoItem.children.addAll(subItems);
                } else {
                    // Once three plain entries are shown the loop ends, so photo and video entries
                    // later in the list are not merged at all.
                    if (count >= maxDisplayCount) {
                        break;
                    }

                    items.add(listItem);
                    count++;
                }
            }
        }

        // Merged entries only take slots left after plain ones: with two plain entries the photo
        // entry gets the third slot and the video entry is dropped.
        if (count < maxDisplayCount && photoItem.size > 0) {
            items.add(photoItem);
            count++;
        }

        if (count < maxDisplayCount && videoItem.size > 0) {
            items.add(videoItem);
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (wechatItem.group != null) {
            mainSizeView.setText(SizeFormatter.formatSize(wechatItem.group.totalSize));
            if (wechatItem.group != null) {
                mainSizeView.setText(SizeFormatter.formatSize(wechatItem.group.totalSize));
                // A size of 0, the BaseCleanItem default, means the card has not yet recorded a
                // total, so the first bind only stores the total.
                if (wechatItem.size > 0) {
                    // Example: a stored 50 MB and a new group total of 30 MB give 20 MB freed,
                    // which triggers the animation.
                    long deleteSize = wechatItem.size - wechatItem.group.totalSize;
                    if (deleteSize > 0) {
                        totalCleanedSize += deleteSize;
                        playDeleteAnimation(deleteSize, cleanDoneAnim, rootLayout, deleteSizeView,
                                cleanDoneFrame, model.getType(),
                                cleanedItemSizeView, totalCleanedSize);
                    }
                    // Updated whether or not space was freed, so the next bind compares against
                    // this total.
                    wechatItem.size = wechatItem.group.totalSize;
                } else {
                    wechatItem.size = wechatItem.group.totalSize;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23566, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until a WeChatCleanItem with a listener has been bound.
        if (wechatItem != null && wechatItem.listener != null) {
            wechatItem.listener.onItemClick(wechatItem);
        }
    }
}
