/*
 * Fills the WhatsApp files card: up to three file groups from the junk item become grid tiles in
 * list order, with no merging, and the total size is shown. The item's timestamp holds the size
 * seen at the last bind. A drop since then is added to the static cleanedTotal and animated;
 * otherwise the running total is shown as text.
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

import java.util.List;

public class WhatsAppFilesHolder extends MainBaseViewHolder implements View.OnClickListener {

    private final int spanCount = 3;

    private WhatsAppFilesItem data;
    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private final TextView sizeView;
    private TextView deleteSizeView;
    private TextView cleanedSizeView;
    private FrameLayout doneFrame;
    private LottieAnimationView doneAnimView;

    /**
     * Separate from the WeChatFilesHolder total, and shared by every WhatsApp card holder for the
     * life of the process.
     */
    public static long cleanedTotal = 0;

    public WhatsAppFilesHolder(Context ctx, View v) {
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
        titleView.setText(context.getString(com.miletix.filesgo.R.string.string_whatsapp_files));
        timeView.setVisibility(View.GONE);
        deleteSizeView = v.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnimView = v.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = v.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeView = v.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
        // Logged once each time a holder is created, not on each bind.
        StatsReporter.logShow("Card WhatsApp Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        items.clear();
        if (item == null || !(item instanceof WhatsAppFilesItem)) return;
        data = (WhatsAppFilesItem) item;
        List<FileItem> list = getFileList(data.fileData);
        if (list != null) {
            int count = 0;
            for (FileItem i : list) {
                if (i == null || i.children == null || i.children.size() == 0) continue;
                // Only a size of exactly 0 is skipped here.
                if (i.size == 0) continue;
                // The state is set before the cap check, so the fourth qualifying group is also
                // marked before the loop breaks.
                i.state = 4;
                if (count >= spanCount) break;
                items.add(i);
                count++;
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (data.fileData != null) {
            sizeView.setText(SizeFormatter.formatSize(data.fileData.size));
            if (data.fileData != null) {
                sizeView.setText(SizeFormatter.formatSize(data.fileData.size));
                if (data.timestamp > 0) {
                    // For example, 50 MB at the last bind and 30 MB now adds 20 MB to
                    // cleanedTotal.
                    long tmp = data.timestamp - data.fileData.size;
                    if (tmp > 0) {
                        cleanedTotal = cleanedTotal + tmp;
                        playDeleteAnimation(tmp, doneAnimView, rootLayout, deleteSizeView, doneFrame,item.getViewType(), cleanedSizeView, cleanedTotal);
                        data.timestamp = data.fileData.size;
                    } else {
                        // With no drop, the running total is shown instead, built by joining the
                        // first two strings that formatSizeParts returns.
                        cleanedSizeView.setVisibility(View.VISIBLE);
                        String[] cleanDisplaySize = SizeFormatter.formatSizeParts(cleanedTotal);
                        cleanedSizeView.setText(cleanDisplaySize[0] + cleanDisplaySize[1]);
                        data.timestamp = data.fileData.size;
                    }
                } else {
                    // The first bind only records the size.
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
