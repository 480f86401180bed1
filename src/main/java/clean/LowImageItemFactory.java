/*
 * Creates cells for low-image groups. inflateItemView maps view types 0, 2 and 2000 to the list,
 * group header and grid layouts, and createViewHolder wraps the view in the matching holder. List
 * rows and grid cells share one LowImageActionListener. Any other view type gives a null view and
 * a null holder.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class LowImageItemFactory {

    // View types: 0 = list item, 2 = group header, 2000 = grid item
    public static View inflateItemView(Context activity, ViewGroup viewGroup, int viewType) {
        View viewItem = null;
        switch (viewType) {
            case 2:
                // The group header uses the same layout as the one in DownloadItemFactory.
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_base_group, viewGroup, false);
                break;
            case 0:
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_lowimage_list, viewGroup, false);
                break;
            case 2000:
                viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_list_item_lowimage_grid, viewGroup, false);
                break;
            default:
                break;
        }
        return viewItem;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context activity, ViewGroup parent, int viewtype, GroupViewHolder.GroupListener groupListener, LowImageListViewHolder.LowImageActionListener listItemAction) {
        RecyclerView.ViewHolder holder = null;
        final View contentView = inflateItemView(activity, parent, viewtype);
        switch (viewtype) {
            case 2:
                // Unlike DownloadItemFactory, this factory sets no mode or sort type on the
                // header.
                holder = new GroupViewHolder(activity, contentView, groupListener);
                break;
            case 0:
                holder = new LowImageListViewHolder(activity, contentView, listItemAction);
                break;
            case 2000:
                holder = new LowImageGridViewHolder(activity, contentView, listItemAction);
                break;
            default:
                break;
        }
        return holder;
    }

}
