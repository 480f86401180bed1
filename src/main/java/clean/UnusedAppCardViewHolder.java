/*
 * Shows the unused-apps card in one of two modes, chosen on each bind by whether usage access is
 * granted. With access, it sorts the item's apps by size, shows the five largest in a grid and
 * shows the summed size of all of them. It also plays a deletion animation when that sum drops.
 * Without access, it shows a permission prompt with its own texts and background. The item's
 * selectedIndex records which mode was last shown, so a show event is logged only on the first
 * bind or when the mode flips. Clicks on the root or the button go to the item's listener.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.clean.files.R;
import com.miletix.filesgo.ui.main.MainRecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnusedAppCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {
    private LinearLayout rootLayout;
    private AppListItem unusedItem;
    private TextView continueButton;
    private TextView lastTimeText;
    private TextView titleText;
    private final TextView sizeText;
    private ImageView permissionBg;

    /**
     * Five columns here, one more than the media cards; this is also the cap on preview tiles.
     */
    private final int spanCount = 5;

    private boolean debug = false;
    private MainRecyclerView recyclerView;
    private TextView deleteSizeText;
    private LottieAnimationView doneAnimation;
    private FrameLayout doneFrame;
    /**
     * Running sum of every drop this holder has seen, across all the items it binds.
     */
    private long totalSize = 0;
    /**
     * Values written to the item's selectedIndex. A value of -1 there means no mode has been shown
     * yet.
     */
    private final int blankType = 0;
    private final int unusedType = 1;
    private TextView cleanedSizeText;

    public UnusedAppCardViewHolder(Context context, View itemView) {
        super(context,itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(UnusedAppCardViewHolder.this);
        continueButton = itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        continueButton.setOnClickListener(this);
        lastTimeText = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);

        titleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        permissionBg = itemView.findViewById(com.miletix.filesgo.R.id.permission_card_bg);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        recyclerView.setAdapter(adapter);
        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimation = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }
    @Override
    public void bind(CardItem item) {
        super.bind(item);
        if(item == null){
            return;
        }
        if(!(item instanceof AppListItem)){
            return;
        }

        this.items.clear();

        this.unusedItem = (AppListItem)item;
        // Checked on every bind, so a change in permission switches the card the next time it is
        // bound.
        boolean hasPermission = UsagePermissionChecker.isGranted(context);
        long unusedAppSize = 0;
        if (hasPermission){
            if (unusedItem.appList != null){
                // Sorts the item's own list in place, largest first, so the tiles show the biggest
                // apps and the item keeps that order.
                sortBySize(unusedItem.appList);
                int i = 0;
                for(AppInfo info: unusedItem.appList){
                    unusedAppSize+=info.size;
                    // Uses continue rather than break, so every app's size is still summed after
                    // the tiles are full. Example: 8 apps give 5 tiles, the fifth with moreCount
                    // 3, and a total over all 8.
                    if(i >= spanCount){
                        continue;
                    }
                    if(i == spanCount-1 && unusedItem.appList.size()>spanCount){
                        info.moreCount = unusedItem.appList.size()-spanCount;
                    }else {
                        info.moreCount = 0;
                    }
                    items.add(info);
                    i++;

                }
            }
            if (debug){
                Log.d("MainAppViewHolder", ":"+" mlist"+ items.size());
            }
            adapter.setData(items);
            adapter.notifyDataSetChanged();
            // Granted mode hides the prompt's background and the line that prompt mode uses for
            // its title.
            lastTimeText.setVisibility(View.GONE);
            permissionBg.setVisibility(View.GONE);
            titleText.setText(context.getResources().getString(com.miletix.filesgo.R.string.string_unused_apps_more_than_4_weeks));
            continueButton.setText(context.getResources().getString(com.miletix.filesgo.R.string.item_main_btn_text));
            sizeText.setText(SizeFormatter.formatSize(unusedAppSize));



            // timestamp stores the total from the previous bind. A drop plays the animation; the
            // current total becomes the new baseline.
            if (unusedItem.timestamp> 0){
                // Example: 300 MB stored and 120 MB now adds 180 MB to totalSize and animates it,
                // and 120 MB becomes the baseline. A null app list sums to 0, which resets the
                // baseline.
                long deleteSize = unusedItem.timestamp -unusedAppSize;
                if (deleteSize > 0){
                    totalSize += deleteSize;
                    playDeleteAnimation(deleteSize,
                            doneAnimation, rootLayout, deleteSizeText,
                            doneFrame, item.getCardId(),cleanedSizeText,totalSize);
                }
                this.unusedItem.timestamp = unusedAppSize;
            }else {
                this.unusedItem.timestamp = unusedAppSize;
            }



            // Example: the first granted bind sees -1, sets 1 and logs the card event. Later
            // granted binds see 1 and log nothing.
            if (this.unusedItem.selectedIndex == -1 || unusedItem.selectedIndex == blankType) {
                this.unusedItem.selectedIndex = unusedType;
                StatsReporter.logShow("Card Uninstall", "Card", "HomePage");
            }
        } else {
            // Mirrors the check above: losing access after mode 1, or a first bind without access,
            // sets 0 and logs the guide event once.
            if (this.unusedItem.selectedIndex == -1 || unusedItem.selectedIndex == unusedType) {
                this.unusedItem.selectedIndex = blankType;
                StatsReporter.logShow("Card Uninstall Guide", "Card", "HomePage");
            }
            // Prompt mode moves the title text into the last-time line and puts the prompt in the
            // size line.
            lastTimeText.setVisibility(View.VISIBLE);
            permissionBg.setVisibility(View.VISIBLE);
            lastTimeText.setText(context.getResources().getString(com.miletix.filesgo.R.string.string_unused_apps_more_than_4_weeks));
            sizeText.setText(context.getResources().getString(com.miletix.filesgo.R.string.string_grend_to_check));
            continueButton.setText(context.getResources().getString(com.miletix.filesgo.R.string.continue_str));
            permissionBg.setImageResource(com.miletix.filesgo.R.drawable.main_app_permission_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored until an AppListItem has been bound.
        if(this.unusedItem != null){
            if(this.unusedItem.listener != null){
                this.unusedItem.listener.onItemClick(this.unusedItem);
            }
        }
    }
    /**
     * Collections.sort is stable, so apps of equal size keep their relative order. The comparator
     * puts larger sizes first and treats a null entry as equal to anything.
     */
    private void sortBySize(List<AppInfo> appInfoList){
        Collections.sort(appInfoList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSize((AppInfo) o1, (AppInfo) o2) ;
            }
            public int compareSize(AppInfo lhs, AppInfo rhs) {
                if(lhs != null && rhs != null){
                    if(lhs.size == rhs.size){
                        return 0;
                    }else if(lhs.size > rhs.size){
                        return -1;
                    }else {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }
}
