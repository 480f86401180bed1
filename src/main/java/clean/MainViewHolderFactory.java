/*
 * Maps a RecyclerView view type number to a card layout and a view holder for the main list.
 * createViewHolder first asks getLayoutId for the layout and inflates it into the parent without
 * attaching it. It then picks the holder class by the same number, so the two switches must be
 * kept in step when a type is added. Types with no case, such as 21 or 23, fall back to
 * layout_main_item and a BlankCardViewHolder. The only state the factory keeps is the debug flag.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class MainViewHolderFactory implements ViewHolderFactory {

    /**
     * Gates the debug log of each requested view type. It starts false and no method in this class
     * changes it.
     */
    private boolean debugEnabled = false;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (debugEnabled) {
            Log.d("MainViewHolderFactory", ": " + viewType);
        }
        int layoutId = getLayoutId(viewType);
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the layout root's LayoutParams are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        // Each case must agree with getLayoutId. For example, type 7 inflates item_main_app_lock
        // and wraps it in ProtectCardViewHolder, while types 6 and 8 through 20 all get
        // item_main_base_normal with different holders.
        switch (viewType) {
            case 0:
                viewHolder = new BlankCardViewHolder(context, itemView);
                break;
            case 1:
                viewHolder = new JunkCardViewHolder(context, itemView);
                break;
            case 2:
                viewHolder = new MainScanViewHolder(context, itemView);
                break;
            case 3:
                viewHolder = new AntivirusCardViewHolder(context, itemView);
                break;
            case 4:
                viewHolder = new NotificationCardViewHolder(context, itemView);
                break;
            case 5:
                // The boost holder uses the virus layout, shared with type 3.
                viewHolder = new MainBoostViewHolder(context, itemView);
                break;
            case 6:
                viewHolder = new WeChatCleanCard(context, itemView);
                break;
            case 7:
                viewHolder = new ProtectCardViewHolder(context, itemView);
                break;
            case 8:
                viewHolder = new WhatsAppCleanCard(context, itemView);
                break;
            case 9:
                viewHolder = new FacebookCardViewHolder(context, itemView);
                break;
            case 10:
                viewHolder = new UnusedAppCardViewHolder(context, itemView);
                break;
            case 11:
                viewHolder = new VideoCardViewHolder(context, itemView);
                break;
            case 12:
                viewHolder = new ImageCardViewHolder(context, itemView);
                break;
            case 13:
                viewHolder = new MainAudioViewHolder(context, itemView);
                break;
            case 14:
                viewHolder = new DownloadedCardViewHolder(context, itemView);
                break;
            case 15:
                viewHolder = new ApkCardViewHolder(context, itemView);
                break;
            case 16:
                viewHolder = new DocumentCardViewHolder(context, itemView);
                break;
            case 17:
                viewHolder = new MainBigFileViewHolder(context, itemView);
                break;
            case 18:
                viewHolder = new DuplicateCardViewHolder(context, itemView);
                break;
            case 19:
                viewHolder = new MemesCardHolder(context, itemView);
                break;
            case 20:
                viewHolder = new SystemCacheCardViewHolder(context, itemView);
                break;
            case 22:
                viewHolder = new AdCardViewHolder(context, itemView);
                break;
            case 24:
                viewHolder = new NewsCardHolder(context, itemView);
                break;
            // Unknown types, including 21 and 23, get a blank card instead of failing. This
            // matches the default branch of getLayoutId.
            default:
                viewHolder = new BlankCardViewHolder(context, itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Returns the layout resource for a view type. Several types share one layout and differ only
     * in the holder that createViewHolder wraps around it.
     */
    public int getLayoutId(int viewType) {
        // -1 is only a starting value. Every branch, including the default, overwrites it, so a
        // real layout is always returned.
        int layoutId = -1;
        switch (viewType) {
            case 0:
                layoutId = R.layout.layout_main_item;
                break;
            case 1:
                layoutId = R.layout.item_main_cache;
                break;
            case 2:
                layoutId = R.layout.item_main_cache_scan;
                break;
            case 3:
            case 5:
                layoutId = R.layout.item_main_virus;
                break;
            case 4:
                layoutId = R.layout.item_main_noti;
                break;
            // Fourteen types, 6 and 8 through 20, share the generic card layout.
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                layoutId = R.layout.item_main_base_normal;
                break;
            case 7:
                layoutId = R.layout.item_main_app_lock;
                break;
            case 22:
                layoutId = R.layout.item_main_ad;
                break;
            case 24:
                layoutId = R.layout.layout_main_msn_video_card;
                break;
            default:
                layoutId = R.layout.layout_main_item;
                break;
        }
        return layoutId;
    }
}
