/*
 * Binds a card that groups a DocumentCleanItem's files by groupName and shows the three largest
 * groups, with the group's total size. Grouping and sorting run on a bolts background task that
 * fills lists local to the bind. A continuation on the UI thread then replaces the inherited items
 * with those groups, refreshes the inherited adapter, and compares the item's stored size with the
 * group's current size. A drop is added to cleanedTotal and animated, and the stored size becomes
 * the new baseline.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import bolts.Task;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ImageCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {

    /**
     * Sets both the grid columns and the number of largest groups kept.
     */
    private final int spanCount = 3;

    private LinearLayout rootLayout;
    private DocumentCleanItem cardData;
    private final TextView sizeText;

    private MainRecyclerView recyclerView;
    private long cleanedTotal = 0;

    // anim
    private TextView delSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;

    private TextView cleanedSizeText;

    public ImageCardViewHolder(final Context context, final View view) {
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

        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_images));
        lastTime.setVisibility(View.GONE);

        delSizeText = view.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = view.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = view.findViewById(com.miletix.filesgo.R.id.clean_done_frame);

        cleanedSizeText = view.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        ScreenAnalytics.logEvent("Card Image Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);

        // Cleared before the type check and again in the continuation, so the list is empty while
        // the background work runs.
        items.clear();
        if (item == null || !(item instanceof DocumentCleanItem)) {
            return;
        }

        cardData = (DocumentCleanItem) item;
        // A final local copy for the anonymous Callable, which can only capture effectively final
        // locals.
        final DocumentCleanItem data = cardData;
        // Built anew on every bind. A null groupName is a valid HashMap key, so all such files
        // form one group.
        final HashMap<String, CacheGroup> groups = new HashMap<>();
        // Filled only by the background task and read only in the continuation; onSuccess runs
        // after the call returns, so the continuation sees the finished list.
        final List<CacheGroup> top = new ArrayList<>();

        // Runs off the UI thread; onSuccess only runs if call completes without an exception, so a
        // failure leaves the grid cleared and the size text unchanged.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A null group still returns normally, so the continuation runs with an empty top
                // and clears the grid.
                if (data.group == null) {
                    return null;
                }

                for (FileItem item : data.group.files) {
                    String groupName = item.groupName;
                    // Files with the same groupName share one CacheGroup, whose size is the sum of
                    // their sizes.
                    CacheGroup cacheGroup = groups.get(groupName);
                    if (cacheGroup == null) {
                        cacheGroup = new CacheGroup();
                    }

                    cacheGroup.name = groupName;
                    cacheGroup.files.add(item);
                    cacheGroup.size += item.size;

                    // Writing the group back each time is what stores a newly created group; for
                    // an existing one it replaces the entry with the same object.
                    groups.put(groupName, cacheGroup);
                }

                List<Map.Entry<String, CacheGroup>> list = new ArrayList<>(groups.entrySet());

                // Sorts largest first with MapComparator. Example: groups of 50, 200 and 120 sort
                // to 200, 120 and 50.
                Collections.sort(list, new MapComparator());

                // Keeps at most the first three sorted groups; fewer groups are all kept.
                int index = 0;
                for (Map.Entry<String, CacheGroup> m : list) {
                    if (index >= spanCount) {
                        break;
                    }

                    top.add(m.getValue());
                    index++;
                }
                return null;
            }
        }).onSuccess(new TaskContinuation<String, Object>() {
            @Override
            public Object continueWith(Task<String> task) throws Exception {
                // Runs on the UI thread through UI_THREAD_EXECUTOR, so the list and views are
                // changed only there.
                items.clear();
                ((List) items).addAll(top);
                adapter.setData(items);
                adapter.notifyDataSetChanged();

                if (cardData.group != null) {
                    sizeText.setText(SizeFormatter.formatSize(cardData.group.size));

                    if (cardData.group != null) {
                        sizeText.setText(SizeFormatter.formatSize(cardData.group.size));
                        // A positive drop from the previous size is animated. Example: 800 then
                        // 500 plays 300, and the baseline becomes 500.
                        if (cardData.size > 0) {
                            // Example: a stored 800 and a current 500 give 300, which is animated.
                            long delSize = cardData.size - cardData.group.size;

                            if (delSize > 0) {
                                // cleanedTotal keeps all earlier drops, so the value passed is
                                // cumulative.
                                cleanedTotal += delSize;
                                playDeleteAnimation(delSize, doneAnimation, rootLayout, delSizeText, doneFrame, cardData.getType(), cleanedSizeText, cleanedTotal);
                            }
                            // The baseline is reset after the check, so the same drop is not
                            // animated again and growth never is.
                            cardData.size = cardData.group.size;
                        } else {
                            // With no stored size yet (0 or less), this bind only records the
                            // current size.
                            cardData.size = cardData.group.size;
                        }
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void onClick(View v) {
        // Does nothing until a DocumentCleanItem with a listener has been bound.
        if (cardData != null && cardData.listener != null) {
            cardData.listener.onCardClick(cardData);
        }
    }

    /**
     * Orders map entries by their CacheGroup size, descending.
     */
    class MapComparator implements Comparator<Map.Entry<String, CacheGroup>> {
        @Override
        public int compare(Map.Entry<String, CacheGroup> m1, Map.Entry<String, CacheGroup> m2) {
            // A null entry compares as equal to anything.
            if (m1 == null || m2 == null) {
                return 0;
            }
            // Equal sizes return 0; Collections.sort is stable, so tied groups keep the order in
            // which the HashMap entries were iterated.
            if (m1.getValue().size == m2.getValue().size) {
                return 0;
            } else if (m1.getValue().size > m2.getValue().size) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
