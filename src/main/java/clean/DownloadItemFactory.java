/*
 * Builds list cells for download-style groups. inflateItemView picks a layout by view type, and
 * createViewHolder wraps the inflated view in the matching holder. Both switch on the same three
 * view types, so any other type yields a null view and a null holder. Group headers are set to
 * mode 0 and given the caller's sort type as soon as they are created.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class DownloadItemFactory {

    // View types: 0 = list item, 2 = group header, 2000 = grid item
    public static View inflateItemView(Context activity, ViewGroup viewGroup, int viewType) {
        View viewItem = null;
        switch (viewType) {
            case 2:
                // The view is inflated against the parent with attachToRoot false, so it gets the
                // parent's layout params while RecyclerView attaches it itself.
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_base_group, viewGroup, false);
                break;
            case 0:
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_download_list, viewGroup, false);
                break;
            case 2000:
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_download_grid, viewGroup, false);
                break;
            default:
                break;
        }
        return viewItem;
    }

    /**
     * List rows and grid cells get the same preview listener, so taps from both layouts reach one
     * handler.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context activity, ViewGroup parent, int viewtype, GroupViewHolder.GroupListener groupListener, ItemViewHolder.ItemPreviewListener mItemPreviewListener, int sortType) {
        RecyclerView.ViewHolder holder = null;
        // The view is inflated before the holder switch. For an unknown type it is null and no
        // holder is built.
        final View contentView = inflateItemView(activity, parent, viewtype);
        switch (viewtype) {
            case 2:
                holder = new GroupViewHolder(activity, contentView, groupListener);
                ((GroupViewHolder) holder).setMode(0);
                ((GroupViewHolder) holder).setSortType(sortType);
                break;
            case 0:
                holder = new ItemViewHolder(activity, contentView, mItemPreviewListener);
                break;
            case 2000:
                holder = new ItemGridViewHolder(activity, contentView, mItemPreviewListener);
                break;
            default:
                break;
        }
        return holder;
    }
}
