/*
 * Binds a card showing up to three folder tiles built from an ApkFilesItem's group, together with
 * the group's total size. getFileList regroups the base class's flat file list by groupKey, and
 * bind marks each usable folder with display type 4 and adds it to the inherited items list for
 * the adapter. After refreshing, bind compares the item's stored size with the current group size
 * and animates any drop. Drops go into the static totalCleaned, which is shared by every instance
 * of this holder, and the stored size then becomes the new baseline.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FacebookCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {
    /**
     * Three columns, and at most three folder tiles per bind.
     */
    private final int spanCount = 3;

    private LinearLayout rootLayout;
    private ApkFilesItem cardData;
    private final TextView sizeText;

    private MainRecyclerView recyclerView;
    /**
     * Static, so every instance adds to and displays the same running sum, and it lasts as long as
     * the class is loaded.
     */
    public static long totalCleaned = 0;

    // anim

    private TextView delSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;

    private TextView cleanedSizeText;

    public FacebookCardViewHolder(final Context context, final View view) {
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

        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_facebook_files));
        lastTime.setVisibility(View.GONE);

        delSizeText = view.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = view.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = view.findViewById(com.miletix.filesgo.R.id.clean_done_frame);

        cleanedSizeText = view.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        ScreenAnalytics.logEvent("Card Facebook Cleaner", "Card", "HomePage");
    }


    /**
     * The group's files by folder, the folder of the largest file first: one entry a folder, with
     * its files as subItems and the largest one's path.
     */
    @Override
    public List<FileItem> getFileList(ActionTracker.FileGroup group) {
        // A null list from the base class is passed through, and bind then shows an empty grid.
        List<FileItem> files = super.getFileList(group);
        if (files == null) {
            return null;
        }
        // LinkedHashMap keeps folders in the order their first file appears in the base list, so
        // the tiles follow that order.
        Map<String, FileItem> folders = new LinkedHashMap<>();
        for (FileItem file : files) {
            // The first file seen for a key creates the folder entry; later files with the same
            // key are added to it.
            FileItem entry = folders.get(file.groupKey);
            if (entry == null) {
                entry = new FileItem();
                entry.type = file.type;
                // The entry takes its path and type from the first file in its folder.
                entry.path = file.path;
                entry.name = file.groupName;
                entry.subItems = new ArrayList<>();
                folders.put(file.groupKey, entry);
            }
            entry.subItems.add(file);
            // Adds each file's size to its folder. Example: files of 10 and 20 with key X and 5
            // with key Y give X 10 then 30, and Y 5.
            entry.size += file.size;
        }
        // Returns a new list on every call, so bind can set fields on the entries without touching
        // a stored collection.
        return new ArrayList<>(folders.values());
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);

        // Cleared before the type check, so an unmatched item empties the list, but the adapter is
        // not refreshed on that path.
        items.clear();

        if (item == null || !(item instanceof ApkFilesItem)) {
            return;
        }

        cardData = (ApkFilesItem) item;

        int index = 0;
        List<FileItem> filesData = getFileList(cardData.group);
        if (filesData != null) {
            for (FileItem fileItem : filesData) {
                // Null entries and folders without files are skipped and do not use up one of the
                // three slots.
                if (fileItem == null || fileItem.subItems == null || fileItem.subItems.size() == 0) {
                    continue;
                }
                fileItem.displayType = 4;
                // The cap is checked after displayType is set, so the loop stops on the fourth
                // usable folder without adding it.
                if (index >= spanCount) {
                    break;
                }
                items.add(fileItem);
                index++;
            }
        }

        // Refreshed after every matching bind, so a null group leaves an empty grid.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        if (cardData.group != null) {
            sizeText.setText(SizeFormatter.formatSize(cardData.group.size));
            if (cardData.group != null) {
                sizeText.setText(SizeFormatter.formatSize(cardData.group.size));
                // A positive drop from the previous size is animated and added to the shared
                // total. Example: 300 then 100 plays 200.
                if (cardData.size > 0) {
                    long delSize = cardData.size - cardData.group.size;

                    if (delSize > 0) {
                        // Adds to the shared static sum, so the total shown can include drops from
                        // other instances. Example: 200 here after 50 elsewhere passes 250.
                        totalCleaned += delSize;
                        playDeleteAnimation(delSize, doneAnimation, rootLayout, delSizeText, doneFrame, item.getType(), cleanedSizeText, totalCleaned);
                    }
                    // The baseline is reset after the check, so each drop is animated once and
                    // growth is never animated.
                    cardData.size = cardData.group.size;
                } else {
                    // If no size was recorded yet (0 or less), this bind only stores the current
                    // one.
                    cardData.size = cardData.group.size;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored until an ApkFilesItem with a listener has been bound.
        if (cardData != null && cardData.listener != null) {
            cardData.listener.onCardClick(cardData);
        }
    }

}
