/*
 * Shows the audio card in the home list: a title, the group's total size, a four-column grid
 * previewing up to four files, and a label for cleaned bytes. Each bind rebuilds the preview list.
 * It then compares the group's current total with the size remembered on the item, and any drop is
 * added to a running total held by this holder and starts the delete animation. Clicks on the card
 * root or the clean button go to the item's listener.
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
import com.miletix.filesgo.ui.main.MainRecyclerView;
import com.kwad.sdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.List;

public class MainAudioViewHolder extends MainCardViewHolder implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioCleanItem data;
    private boolean debug=false;
    private final TextView sizeText;
    /**
     * Number of preview cells; the grid span of 4 and the loop limits in bind are written as
     * literals and must stay equal to it.
     */
    private final int columnCount = 4;
    /**
     * Sum of bytes removed across successive binds of this holder; it only grows.
     */
    private long cleanedTotal = 0;
    private LinearLayout root;
    private MainRecyclerView recyclerView;
    private TextView deleteSizeText;
    private LottieAnimationView cleanAnim;
    private FrameLayout cleanDoneFrame;
    private TextView cleanedItemSizeText;

    public MainAudioViewHolder(Context context,View itemView) {
        super(context, itemView);
        root=itemView.findViewById(R.id.root);
        root.setOnClickListener(this);
        // The card root and the clean button share onClick, so either one forwards the item to its
        // listener.
        itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);
        TextView tvLastClean=itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);

        TextView tvTitle=itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView=itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        tvTitle.setText(this.context.getString(com.miletix.filesgo.R.string.string_audios));
        tvLastClean.setVisibility(View.GONE);
        deleteSizeText=itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        cleanAnim=itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        cleanDoneFrame=itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedItemSizeText=itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        ScreenAnalytics.logEvent("Card Audio Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CleanItem item) {
        // A supported result means a patch ran instead, and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 23555, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(item);
        if (item==null||(!(item instanceof AudioCleanItem))) {
            return;
        }
        // Clearing first keeps previews from an earlier bind out of the grid.
        items.clear();
        data= (AudioCleanItem) item;
        List<FileListItem> listItemForRubbish = prepareItems(data.group);
        if (listItemForRubbish!=null){
            int index=0;
            for (FileListItem fileListItem : listItemForRubbish) {
                // Example: with 7 files, indices 0 to 3 are added and the cell at index 3 gets
                // moreCount 3 (7 minus 4), and the loop breaks at index 4. With exactly 4 files,
                // every moreCount is 0.
                if (index<4){
                    // 最后一格显示剩余文件数
                    if (index==columnCount-1&&listItemForRubbish.size()>4){
                        fileListItem.moreCount=listItemForRubbish.size()-4;
                    }else{
                        fileListItem.moreCount=0;
                    }
                    items.add(fileListItem);
                    if (debug) {
                        Log.d("MainAudioViewHolder",": listItemForRubbish"+fileListItem.getDisplayName());
                    }
                    index++;
                }else{
                    break;
                }

            }
        }
        if (debug) {
            Log.d("MainAudioViewHolder","mList: "+items.size());
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Uses the total from earlier binds, before this bind adds any newly cleaned bytes; zero
        // hides the label.
        if (cleanedTotal>0){
            String[] sizeParts = SizeFormatter.formatSizeParts(cleanedTotal);
            cleanedItemSizeText.setText(sizeParts[0]+sizeParts[1]);
            cleanedItemSizeText.setVisibility(View.VISIBLE);
        }else{
            cleanedItemSizeText.setVisibility(View.GONE);
        }
        if (data.group!=null){
            sizeText.setText(SizeFormatter.formatSize(data.group.totalSize));
            // data.size holds the group total seen at the previous bind, and zero means none was
            // recorded, so a first bind only stores the current total. Example: 500 then 300 gives
            // 200 cleaned bytes, which are added to cleanedTotal and passed with it to
            // playDeleteAnimation; a grown total plays nothing.
            if (data.size>0){
                long cleanedSize=data.size-data.group.totalSize;
                if (cleanedSize>0) {
                    cleanedTotal+=cleanedSize;
                    playDeleteAnimation(cleanedSize, cleanAnim, root, deleteSizeText, cleanDoneFrame, item.getType(), cleanedItemSizeText, cleanedTotal);
                }
                data.size=data.group.totalSize;
            }else{
                data.size=data.group.totalSize;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23556, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data!=null){
            if (data.listener!=null){
                data.listener.onItemClick(data);
            }
        }
    }
}
