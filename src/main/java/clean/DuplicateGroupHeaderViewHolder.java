/*
 * Binds the header of one duplicate group: the file count, the formatted size, the name, a preview
 * thumbnail and a select-all toggle label. bind also writes checkState back into the group item
 * from the listener's isAllSelected, so the stored state always follows the listener rather than
 * its earlier value. bindPreview shows exactly one of two image views, chosen by file type, and
 * shows a play overlay for video and audio. A click on either preview view goes to onItemClick,
 * and a click on the select text goes to onSelectClick.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.ui.views.RoundedImageView;
import com.miletix.filesgo.R;

import java.util.Locale;

/**
 * <p>
 * 重复详情（扫描结果）group header
 */
public class DuplicateGroupHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Always false here, so the size log in bind never runs unless this is changed.
     */
    private boolean debug = false;
    private Context context;

    private TextView selectText;
    private TextView countText;
    private TextView sizeText;
    private TextView nameText;
    private RoundedImageView imageView;
    private RoundedImageView otherIconView;
    private View playView;

    private DuplicateGroupItem item;

    private GroupSelectionListener listener;

    /**
     * Both preview views get rounded corners and the same click handler; bindPreview decides which
     * of them is visible.
     */
    public DuplicateGroupHeaderViewHolder(final Context context, View itemViewRoot, GroupSelectionListener groupItemListener) {
        super(itemViewRoot);
        this.context = context;
        listener = groupItemListener;

        selectText = itemViewRoot.findViewById(R.id.select);
        countText = itemViewRoot.findViewById(R.id.count);
        sizeText = itemViewRoot.findViewById(R.id.size);
        nameText = itemViewRoot.findViewById(R.id.name);
        playView = itemViewRoot.findViewById(R.id.item_play);
        imageView = itemViewRoot.findViewById(R.id.item_image_icon);
        otherIconView = itemViewRoot.findViewById(R.id.item_other_icon);
        otherIconView.setCornerRadius(DensityUtils.dpToPx(context, 4.0F));
        imageView.setCornerRadius(DensityUtils.dpToPx(context, 4.0F));
        imageView.setOnClickListener(this);
        otherIconView.setOnClickListener(this);

        selectText.setOnClickListener(this);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);

        if (data != null && data instanceof DuplicateGroupItem) {
            item = (DuplicateGroupItem) data;

            // fileCount is turned into a string and put into the localized "x duplicate files"
            // format.
            countText.setText(String.format(Locale.US, context.getResources().getString(R.string.string_x_duplicate_files),""+item.fileCount));
            sizeText.setText(SizeFormatter.formatSize(item.size));

            if(debug) {
                Log.d("DuplicateDetailHeaderViewHolder", ":mDetailHeaderItem.size  " + item.size);
            }

            //  此处name为文件名
            nameText.setText(item.name);

            // 设置全选按钮状态
            // 如果全选，则设置为勾选状态(102)，显示全部不选
            if(listener != null && listener.isAllSelected()) {
                // Overwrites the item's state on every bind: 102 when the listener reports all
                // selected, otherwise 101. With no listener the state is always set to 101.
                item.checkState = 102;
                selectText.setText(context.getResources().getString(R.string.string_unselect));
            } else {
                // 否则设置为未勾选状态(101)，显示自动选择
                item.checkState = 101;
                selectText.setText(context.getResources().getString(R.string.string_auto_select));
            }

            bindPreview();
        }
    }

    /**
     * Reads item.path before its null checks, so it relies on bind having already assigned item.
     * Visibility is set in every branch so that a recycled header shows only the view that fits
     * the new file.
     */
    private void bindPreview() {
        String name = PathUtils.getFileName(item.path);
        String type = FileTypeUtils.getMimeType(name);

        if (context != null && item != null && imageView != null && otherIconView != null) {
            if (FileTypeUtils.isImage(type)
                    || FileTypeUtils.isVideo(type)) {
                otherIconView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                // Image and video previews are requested at 120x120 pixels.
                ImageLoader.with(context)
                        .load(item.path)
                        .override(120, 120)
                        .into(imageView);
            } else if (FileTypeUtils.isPdf(name)) {
                otherIconView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                ThumbnailModel.PdfThumbnailModel pdfThumbnailModel = new ThumbnailModel.PdfThumbnailModel(context, item.path);
                ImageLoader.with(context)
                        .load(pdfThumbnailModel)
                        .centerCrop()
                        .placeholder(R.drawable.ic_default_grid_pdf)
                        .error(R.drawable.ic_default_grid_pdf)
                        .into(imageView);

            } else {
                imageView.setVisibility(View.GONE);
                otherIconView.setVisibility(View.VISIBLE);

                // Any other type gets an icon sized 120 in the second view.
                ThumbnailLoader.loadIcon(context, otherIconView, item.path, item.fileType, 120);

            }
        }

        // The play overlay is shown for video or audio even when the null checks above skipped
        // loading the preview.
        if (FileTypeUtils.isVideo(type) || FileTypeUtils.isAudio(type)) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_image_icon || id == R.id.item_other_icon) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        } else if (id == R.id.select) {
            if (listener != null) {
                listener.onSelectClick();
            }
        }
    }

    /**
     * Receives the select-all click and the preview click, and reports whether the whole group is
     * selected, which drives the label in bind.
     */
    public interface GroupSelectionListener {
        void onSelectClick();
        void onItemClick(CardItem item);
        boolean isAllSelected();
    }
}
