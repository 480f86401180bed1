/*
 * Shows one image file as a grid cell: a center-cropped thumbnail, either its size or a day count
 * depending on mode, and its check state. Clicks on the check frame or the check icon go to the
 * listener's onCheckClick, and a click on the root goes to onItemClick. As a SelectionCallback it
 * also handles select and deselect actions for the bound item by calling the same onCheckClick.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.RoundedImageView;
import com.miletix.filesgo.R;

public class ImageGridViewHolder extends BaseItemViewHolder implements View.OnClickListener, SelectionCallback {

    private ImageListViewHolder.ImageItemListener listener;
    private RoundedImageView avatarView;
    private RelativeLayout rootLayout;
    private View priorityLayout;

    private ImageView checkIcon;
    private FileItem item;
    private TextView sizeText;
    private FrameLayout checkFrame;

    /**
     * In mode 2 the label shows a day count from lastModified; in every other mode it shows the
     * file size.
     */
    private int mode;

    public ImageGridViewHolder(final Context context, final View itemViewRoot, ImageListViewHolder.ImageItemListener listener, int mode) {
        super(context, itemViewRoot);
        this.listener = listener;
        this.mode = mode;

        // With a null root no view lookups happen, so every view field stays null.
        if (itemViewRoot == null) {
            return;
        }

        priorityLayout = itemViewRoot.findViewById(R.id.item_layout_image_grid_pri);
        rootLayout = itemViewRoot.findViewById(R.id.item_layout_image_grid_root);
        avatarView = itemViewRoot.findViewById(R.id.item_layout_image_grid_ivavatar);
        avatarView.setCornerRadius(DensityUtils.dpToPx(context, 4.0F));

        sizeText = itemViewRoot.findViewById(R.id.item_layout_image_grid_tv_size);

        checkFrame = itemViewRoot.findViewById(R.id.item_layout_image_grid_checkfl);
        checkIcon = itemViewRoot.findViewById(R.id.item_layout_image_grid_iv_check);
        checkFrame.setOnClickListener(this);
        checkIcon.setOnClickListener(this);

        rootLayout.setOnClickListener(this);
    }

    /**
     * RubbishItemFragment uses this to clear a pending image load when the holder is recycled.
     */
    public ImageView getAvatarView() {
        return avatarView != null ? avatarView : null;
    }

    @Override
    public void bind(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
        // Needs a non-null adapter and FileItem data; otherwise the previous binding stays.
        if (adapter != null && data != null && data instanceof FileItem) {
            item = (FileItem) data;

            loadImage();
            bindSize();
            bindCheckState();
        }
    }

    private void bindCheckState() {
        // The priority layout is hidden first and shown again only for state 102, so a recycled
        // cell never keeps it from an earlier item.
        priorityLayout.setVisibility(View.GONE);
        switch (item.checkState) {
            case 101: // 未勾选
                checkIcon.setImageResource(R.drawable.checkbox_grid_uncheck);
                break;
            case 102: // 已勾选
                priorityLayout.setVisibility(View.VISIBLE);

                checkIcon.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103: // 部分勾选
                checkIcon.setImageResource(R.drawable.checkbox_partialchecked);
                break;
        }
    }

    private void loadImage() {
        if (context != null && item != null && avatarView != null) {
            // Asks for a 310x300 decode with center crop and no animation, using placeholder and
            // error images while loading or on failure.
            ImageLoader
                    .with(context)
                    .load(item.path)
                    .placeholder(R.drawable.pic_grid_imageclean_place)
                    .error(R.drawable.pic_grid_imageclean_error)
                    .centerCrop()
                    .dontAnimate()
                    .override(310, 300)
                    .into(avatarView);
        }
    }

    private void bindSize() {
        if (sizeText == null || item == null) {
            return;
        }

        if (mode == 2) {
            sizeText.setText(context.getResources().getString(R.string.my_page_day_label, "" + TimeFormatUtils.getDayCount(item.lastModified)));
        } else {
            sizeText.setText(SizeFormatter.formatSize(item.size));
        }

    }


    @Override
    public void onClick(View v) {
        // Both the check icon and the frame around it forward to onCheckClick, which gives a
        // larger touch area; each view id matches only one of these checks.
        if (v.getId() == R.id.item_layout_image_grid_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
        if (v.getId() == R.id.item_layout_image_grid_checkfl) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }

        if (v.getId() == R.id.item_layout_image_grid_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }
    }

    @Override
    public boolean onSelectAction(int action) {
        if (action != 0 && action != 1) {
            if (action == 2) {
                if (item.checkState == 101) {
                    return false;
                }
                if (item != null && listener != null) {
                    listener.onCheckClick(item);
                }
                return true;
            }
            return false;
        }

        if (action == 1) {
            return false;
        }

        if (item.checkState == 102) {
            return false;
        }
        if (item != null && listener != null) {
            listener.onCheckClick(item);
        }

        return true;
    }
}
