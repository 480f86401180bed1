/*
 * Maps an int view type to a layout and a holder: 2 is a group, 0 an image list row, and 2000 an
 * image grid cell. createViewHolder inflates first and then builds the matching holder from that
 * view. One image listener and mode go to both the list holder and the grid holder. Any other view
 * type gives a null view and a null holder.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class ItemViewFactory {

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches item views itself.
     */
    public static View inflateItemLayout(Context context, ViewGroup viewGroup, int viewType) {
        View itemViewRoot = null;
        switch (viewType) {
            case 2: // 分组
                itemViewRoot = LayoutInflater.from(context).inflate(
                        R.layout.layout_list_item_base_group, viewGroup, false);
                break;
            case 0: // 图片列表
                itemViewRoot = LayoutInflater.from(context).inflate(
                        R.layout.layout_list_item_image_list, viewGroup, false);
                break;
            case 2000: // 图片网格
                itemViewRoot = LayoutInflater.from(context).inflate(
                        R.layout.layout_list_item_image_grid, viewGroup, false);
                break;
        }

        return itemViewRoot;
    }

    /**
     * mode is passed unchanged to the image holders, where 2 switches the label to a day count.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType,
                                                           GroupViewHolder.GroupListener groupListener, ImageListViewHolder.ImageItemListener imageItemListener,
                                                           ListSource source, int mode) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemViewRoot = inflateItemLayout(context, viewGroup, viewType);
        switch (viewType) {
            case 2:
                viewHolder = new GroupViewHolder(context, itemViewRoot, groupListener);
                break;
            case 0:
                viewHolder = new ImageListViewHolder(context, itemViewRoot, imageItemListener, mode);
                break;
            case 2000:
                viewHolder = new ImageGridViewHolder(context, itemViewRoot, imageItemListener, mode);
                break;
        }

        return viewHolder;
    }
}
