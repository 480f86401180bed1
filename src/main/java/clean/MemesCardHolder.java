/*
 * Drives the home-page memes card. It groups the item's files by their group key in the
 * background, folds small groups into one "others" group, and shows the three largest groups in a
 * three-column grid. Back on the UI thread it shows the group's total size and compares it with
 * the total recorded at the previous bind. A drop plays the inherited delete animation and is
 * added to a running cleaned total. Clicks on the card root or its clean button go to the item's
 * listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import bolts.Continuation;
import bolts.Task;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MemesCardHolder extends MainBaseViewHolder implements View.OnClickListener {

    private final TextView sizeText;
    private MainRecyclerView recyclerView;
    private ResidualFilesItem memesItem;
    /**
     * Used both as the grid's column count and as the cap on how many groups are shown.
     */
    private final int spanCount = 3;
    private LinearLayout rootLayout;
    private TextView cleanedSize;
    /**
     * Sum of every size drop seen across binds of this holder. It is never reset, so it keeps
     * growing when the holder is reused for another item.
     */
    private long totalCleaned = 0;
    private LottieAnimationView cleanDoneAnim;
    private FrameLayout cleanDoneFrame;
    private TextView delSize;

    public MemesCardHolder(Context c, View itemView) {
        super(c, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        // The clean button shares onClick with the card root, so both open the item through its
        // listener.
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView title = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView mainTitle = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(c, spanCount));
        recyclerView.setAdapter(adapter);
        // The title and the hidden last-time text are set once here rather than in bind, because
        // they are the same for every memes item.
        mainTitle.setText(context.getString(com.miletix.filesgo.R.string.string_memes));
        title.setVisibility(View.GONE);
        cleanedSize = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        delSize = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanDoneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);

        ScreenAnalytics.reportShow("Card Memes Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);
        // Cleared before the type check, so binding null or another item type leaves this holder's
        // list empty.
        items.clear();
        if (item == null || !(item instanceof ResidualFilesItem)) {
            return;
        }
        memesItem = (ResidualFilesItem) item;
        // Captured as a final local so the background task reads the item bound by this call, not
        // a later value of memesItem.
        final ResidualFilesItem data = memesItem;
        // Filled by the background step and read only by the success continuation on the UI
        // thread.
        final List<CardItem> top = new ArrayList<>();
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // With no group the result stays empty; the continuation then clears the grid and
                // leaves the size text unchanged.
                if (data.group == null) {
                    return null;
                }
                HashMap<String, CacheGroup> groups = new HashMap<>();
                List<FileItem> fileItems = data.group.files;
                for (FileItem fileItem : fileItems) {
                    String groupName = fileItem.groupKey;
                    // A key seen before reuses its group, and each file adds its size to that
                    // group. Example: three files of 2, 3 and 5 MB with one key give one group of
                    // 10 MB.
                    CacheGroup group = groups.get(groupName);
                    if (group == null) {
                        group = new CacheGroup();
                    }
                    group.name = groupName;
                    group.files.add(fileItem);
                    group.size += fileItem.size;
                    groups.put(groupName, group);
                }
                CacheGroup otherGroup = null;
                Iterator it = groups.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CacheGroup> entry = (Map.Entry) it.next();
                    // Entries without a value or without a file list are dropped instead of being
                    // counted.
                    if (entry == null || entry.getValue() == null || entry.getValue().files == null) {
                        it.remove();
                        continue;
                    }
                    // groups with fewer than 6 files are merged into one "others" group
                    if (entry.getValue().files.size() < 6) {
                        if (otherGroup == null) {
                            otherGroup = new CacheGroup();
                            otherGroup.name = context.getString(R.string.applock_main_group_list_title_others);
                            otherGroup.files = new ArrayList<>();
                        }
                        // Example: groups of 2 and 4 files worth 5 MB and 20 MB become one others
                        // group of 6 files and 25 MB, and both leave the map.
                        otherGroup.size += entry.getValue().size;
                        otherGroup.files.addAll(entry.getValue().files);
                        it.remove();
                    }
                }
                // The others group is added only after iteration ends, because putting into the
                // map while its iterator is still in use would throw on the next step.
                if (otherGroup != null) {
                    groups.put(otherGroup.name, otherGroup);
                }
                List<Map.Entry<String, CacheGroup>> list = new ArrayList<>(groups.entrySet());
                //降序排序
                Collections.sort(list, new Comparator<Map.Entry<String, CacheGroup>>() {
                    @Override
                    public int compare(Map.Entry<String, CacheGroup> o1, Map.Entry<String, CacheGroup> o2) {
                        // Larger sizes sort first. Equal sizes compare as 0 and keep their
                        // relative order, since Collections.sort is stable.
                        if (o1 == null || o2 == null) {
                            return 0;
                        }
                        if (o1.getValue().size == o2.getValue().size) {
                            return 0;
                        } else if (o1.getValue().size > o2.getValue().size) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
                // Keeps the first spanCount entries. Example: A 50 MB, D 30 MB, others 25 MB and E
                // 10 MB keep A, D and others.
                int j = 0;
                for (Map.Entry<String, CacheGroup> entry : list) {
                    if (j >= spanCount) {
                        break;
                    }
                    top.add(entry.getValue());
                    j++;
                }
                return null;
            }
        }).onSuccess(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                // Replaces whatever the list holds with the top groups, then redraws the whole
                // grid.
                items.clear();
                items.addAll(top);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                if (memesItem.group != null) {
                    sizeText.setText(SizeFormatter.format(memesItem.group.totalSize));
                    if (memesItem.group != null) {
                        sizeText.setText(SizeFormatter.format(memesItem.group.totalSize));
                        if (memesItem.group != null) {
                            sizeText.setText(SizeFormatter.format(memesItem.group.totalSize));
                            // timestamp holds the totalSize recorded at an earlier bind, and the
                            // first bind only records it. For example, recorded 500 MB and now 200
                            // MB gives 300 MB added to totalCleaned, the animation plays, and 200
                            // MB is recorded. If the size grew, nothing plays and the new size is
                            // recorded.
                            if (memesItem.size > 0) {
                                // memesItem.size holds the group total recorded at the previous
                                // bind; zero means nothing has been recorded yet.
                                long deleteSize = memesItem.size - memesItem.group.totalSize;
                                if (deleteSize > 0) {
                                    totalCleaned += deleteSize;
                                    playDeleteAnimation(deleteSize, cleanDoneAnim, rootLayout, delSize, cleanDoneFrame, memesItem.getType(), cleanedSize, totalCleaned);
                                }
                                // Recorded after the check so the next bind compares against the
                                // current total and the same drop is not counted twice.
                                memesItem.size = memesItem.group.totalSize;
                            } else {
                                memesItem.size = memesItem.group.totalSize;
                            }
                        }
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a memes item with a listener has been bound.
        if (memesItem != null) {
            if (memesItem.listener != null) {
                memesItem.listener.onItemClick(memesItem);
            }
        }
    }
}
