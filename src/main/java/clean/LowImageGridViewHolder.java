/*
 * Binds one image file into a grid cell with a thumbnail, a size label and a check mark, and
 * passes taps on to a LowImageActionListener. The constructor finds the views and routes clicks on
 * the check frame, the check icon and the root to onClick. bindData stores the item and refreshes
 * the thumbnail, size and check state in that order. Unlike the list variant, this cell shows no
 * name, date or path.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletix.filesgo.R;

public class LowImageGridViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    private ImageView thumbnailView;

    private TextView sizeText;

    private FrameLayout checkFrame;

    private ImageView checkIcon;

    /**
     * The entry bound most recently, which the click handler passes to the listener.
     */
    private FileItem item;

    private LowImageListViewHolder.LowImageActionListener listener;

    private RelativeLayout rootLayout;

    private View priorityView;

    public LowImageGridViewHolder(Context activity, View itemView, LowImageListViewHolder.LowImageActionListener listener) {
        super(activity, itemView);
        this.listener = listener;
        if (itemView != null) {
            priorityView = itemView.findViewById(R.id.item_layout_low_image_grid_pri);
            rootLayout = itemView.findViewById(R.id.item_layout_low_image_grid_root);
            thumbnailView = itemView.findViewById(R.id.item_layout_low_image_grid_ivavatar);
            sizeText = itemView.findViewById(R.id.item_layout_low_image_grid_tv_size);
            checkFrame = itemView.findViewById(R.id.item_layout_low_image_grid_checkfl);
            checkIcon = itemView.findViewById(R.id.item_layout_low_image_grid_iv_check);
            checkFrame.setOnClickListener(this);
            checkIcon.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
        }
    }

    private void updateSize() {
        if (sizeText != null && item != null) {
            sizeText.setText(SizeFormatter.formatSize(item.size));
        }
    }

    @Override
    public void bindData(ListAdapter listItemAdapter, ListDataBase listItemModel, int selectPos, int position) {
        // A model that is not a FileItem is ignored, and the previous item and views stay as they
        // were.
        if (listItemAdapter == null || listItemModel == null || !(listItemModel instanceof FileItem)) {
            return;
        }
        item = (FileItem) listItemModel;
        loadThumbnail();
        updateSize();
        updateCheckState();
    }

    // Check states: 101 = unchecked, 102 = checked, 103 = partially checked
    private void updateCheckState() {
        // The overlay is reset before the switch, so only a checked item shows it on a recycled
        // cell.
        priorityView.setVisibility(View.GONE);
        switch (item.checkState) {
            case 102:
                checkIcon.setImageResource(R.drawable.checkbox_checked);
                priorityView.setVisibility(View.VISIBLE);
                break;
            case 101:
                checkIcon.setImageResource(R.drawable.checkbox_grid_uncheck);
                break;
            case 103:
                checkIcon.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                break;
        }
    }

    private void loadThumbnail() {
        if (context == null || item == null || thumbnailView == null) {
            return;
        }
        // The placeholder and the error drawable are the same resource, so a cell looks the same
        // while loading and after a failed load.
        ImageLoader.with(context).load(item.path)
                .placeholder(R.drawable.ic_default_list_lowimage)
                .error(R.drawable.ic_default_list_lowimage)
                .applyDefaultOptions()
                .into(thumbnailView);
    }

    @Override
    public void onClick(View view) {
        // The check icon and the check frame both report onCheckClick, and the root reports
        // onItemClick.
        if (view.getId() == R.id.item_layout_low_image_grid_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
        if(view.getId() == R.id.item_layout_low_image_grid_checkfl){
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
        if (view.getId() == R.id.item_layout_low_image_grid_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }
    }

}
